package com.soldara.sudoku

import android.os.Looper
import android.view.View
import com.soldara.library.util.BtnUtils
import com.soldara.sudoku.utils.DataApi
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Shared by the tests: Robolectric keeps statics from one test to the next. */
object TestSupport {
    /** Forgets the last click and the DataApi that holds an earlier test's database. */
    fun reset() {
        BtnUtils::class.java.getDeclaredField("sLastClickTime").apply { isAccessible = true }.setLong(null, -1_000_000L)
        DataApi::class.java.getDeclaredField("sDataApi").apply { isAccessible = true }.set(null, null)
    }

    /** Clicks after the debounce window has passed. */
    fun click(view: View) {
        idle(1000)
        view.performClick()
        idle(0)
    }

    fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Runs the main looper until the condition holds, for results that come from the io thread. */
    fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            idle(0)
        }
    }
}
