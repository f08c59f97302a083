package app.async

import dispatch.MainDispatcher

/**
 * Sealed, so every subclass must be declared in this package and module.
 */
internal sealed class MainDispatcherBase : MainDispatcher()
