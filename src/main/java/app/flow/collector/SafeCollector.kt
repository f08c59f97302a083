/*
 * Guards emits into a downstream collector. Each emit fails if the collector already threw or if
 * it comes from a context other than the collecting one; otherwise it calls the collector with an
 * inner continuation. When that call suspends, the caller's continuation waits in completion. The
 * inner continuation later records any failure and resumes it.
 */
package app.flow.collector

import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Hands each value to [collector] only from [collectContext], and refuses any value after the
 * collector threw.
 */
internal class SafeCollector<T>(
  private val collector: FlowCollector<T>,
  private val collectContext: CoroutineContext
) : FlowCollector<T> {
  /**
   * Set by either a synchronous throw or a failed resume, and never cleared, so every later emit
   * fails.
   */
  private var failure: FailureContext? = null

  // The caller's continuation while the collector's emit is suspended.
  private var completion: Continuation<Unit>? = null

  // Resumes the caller once a suspended emit of the collector ends.
  private val continuation = object : Continuation<Unit> {
    override val context: CoroutineContext
      get() = completion?.context ?: EmptyCoroutineContext

    override fun resumeWith(result: Result<Unit>) {
      result.exceptionOrNull()?.let { failure = FailureContext(it) }
      val caller = completion
      completion = null
      caller?.resumeWith(result)
    }
  }

  override suspend fun emit(value: T) = suspendCoroutineUninterceptedOrReturn { caller ->
    failure?.let {
      throw IllegalStateException(
        "Flow exception transparency is violated: emit after the collector threw ${it.exception}"
      )
    }
    check(caller.context == collectContext) {
      "Flow invariant is violated: the flow's context was changed from $collectContext to " +
        "${caller.context}; emit only from the collecting coroutine"
    }
    completion = caller
    try {
      @Suppress("UNCHECKED_CAST")
      val result = emitFunction(collector as FlowCollector<Any?>, value, continuation)
      // Only a suspended call will resume the inner continuation later, so the caller is kept just
      // in that case.
      if (result !== COROUTINE_SUSPENDED) completion = null
      result
    } catch (e: Throwable) {
      completion = null
      failure = FailureContext(e)
      throw e
    }
  }

  fun releaseIntercepted() {
    completion = null
  }
}
