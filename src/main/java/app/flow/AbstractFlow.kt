package app.flow

import app.flow.collector.SafeCollector
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal abstract class AbstractFlow<T : Any> : Flow<T> {
  public final override suspend fun collect(collector: FlowCollector<T>) {
    val safeCollector = SafeCollector(collector, coroutineContext)
    try {
      doCollect(safeCollector)
    } finally {
      safeCollector.releaseIntercepted()
    }
  }

  /**
   * Emits this flow's values into [collector], which [collect] wraps in a
   * [SafeCollector] bound to the caller's coroutine context.
   */
  protected abstract suspend fun doCollect(collector: FlowCollector<T>)
}
