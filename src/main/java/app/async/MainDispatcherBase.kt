/*
 * Sealed base type for main-thread coroutine dispatchers, so only subclasses declared in this
 * package and module can extend it.
 */
package app.async

import kotlinx.coroutines.MainCoroutineDispatcher

internal sealed class MainDispatcherBase : MainCoroutineDispatcher()
