/*
 * Plugs a Handler into coroutine dispatch: dispatch always posts the block, and isDispatchNeeded
 * alone separates the plain variant, which always posts, from the immediate one.
 */
package app.async

import android.os.Handler
import android.os.Looper
import kotlin.coroutines.CoroutineContext

/**
 * Runs coroutines on the looper of [handler] by posting each block to it; [immediate] skips the
 * post when the caller is already on that looper.
 */
internal class HandlerDispatcher(
    private val handler: Handler,
    private val invokeImmediately: Boolean = false
) : MainDispatcherBase() {
    /**
     * The immediate twin shares the handler and returns itself, so construction stops after one
     * extra instance.
     */
    override val immediate: HandlerDispatcher =
        if (invokeImmediately) this else HandlerDispatcher(handler, true)

    override fun isDispatchNeeded(context: CoroutineContext): Boolean =
        !invokeImmediately || Looper.myLooper() != handler.looper

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }
}
