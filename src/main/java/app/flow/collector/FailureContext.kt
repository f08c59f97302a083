/*
 * Carries an exception as a coroutine context element, looked up through its companion Key.
 */
package app.flow.collector

import kotlin.coroutines.CoroutineContext

internal class FailureContext(@JvmField val exception: Throwable): CoroutineContext.Element {
  companion object Key : CoroutineContext.Key<FailureContext>
  override val key: CoroutineContext.Key<*> = Key
}
