/*
 * Builds the shared main-thread coroutine dispatcher by wrapping an asynchronous Handler on the
 * main looper in a HandlerDispatcher. Messages from an async Handler are not held back by
 * synchronization barriers. createHandler picks its path by API level: the static createAsync
 * factory from P upward, the three-argument constructor below that, and a plain Handler when that
 * constructor is missing.
 */
package app.async

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

internal class MainThreadHandler {
    companion object {
        @Volatile
        private var choreographer: Choreographer? = null

        @JvmField
        val mainDispatcher: MainDispatcherBase? =
            runCatching {
                HandlerDispatcher(
                    createHandler(
                        Looper.getMainLooper(),
                        true
                    )
                )
            }.getOrNull()

        fun createHandler(looper: Looper, async: Boolean): Handler {
            if (!async) return Handler(looper)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                    .invoke(null, looper) as Handler
            }
            // Only NoSuchMethodException falls back here, so other reflection failures, such as an
            // access error, propagate to the caller.
            return try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.java
                ).newInstance(looper, null, true)
            } catch (e: NoSuchMethodException) {
                // Async constructor absent. Fall back to non-async constructor.
                Handler(looper)
            }
        }
    }
}
