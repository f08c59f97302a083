/*
 * Checks MainThreadHandler under Robolectric. Its main dispatcher posts coroutines to the main
 * looper, and they run only once the looper idles. Its immediate variant runs them inline, and
 * createHandler marks messages asynchronous exactly when asked.
 */
package app.async

import android.os.Looper
import android.os.Message
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainThreadHandlerTest {
  @Test
  fun mainDispatcherRunsCoroutinesOnTheMainLooper() {
    val dispatcher = MainThreadHandler.mainDispatcher!!
    var thread: Thread? = null
    CoroutineScope(dispatcher).launch { thread = Thread.currentThread() }
    assertNull(thread)
    shadowOf(Looper.getMainLooper()).idle()
    assertSame(Looper.getMainLooper().thread, thread)

    var ranAtOnce = false
    // The test runs on Robolectric's main looper thread, so the immediate dispatcher needs no post
    // and the body runs inside launch.
    CoroutineScope(dispatcher.immediate).launch { ranAtOnce = true }
    assertEquals(true, ranAtOnce)
  }

  @Test
  fun createHandlerPostsAsynchronousMessagesOnlyWhenAsked() {
    for (async in listOf(true, false)) {
      val handler = MainThreadHandler.createHandler(Looper.getMainLooper(), async)
      val message = Message.obtain(handler) {}
      handler.sendMessage(message)
      assertEquals(async, message.isAsynchronous)
    }
  }
}
