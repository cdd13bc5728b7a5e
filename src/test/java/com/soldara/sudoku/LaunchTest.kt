/*
 * Follows the app's launch path. The manifest's launch intent must target SplashActivity. After
 * 1.5 s of main-looper time, the splash must have started MainActivity and be finishing.
 * MainActivity, rebuilt from that intent, must show its easy-level button.
 */
package com.soldara.sudoku

import android.content.Intent
import android.os.Looper
import com.soldara.sudoku.ui.activity.MainActivity
import com.soldara.sudoku.ui.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Starts the app as a launcher would, and is the README's start command. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Test
    fun launcherStartsSplashThenMain() {
        val context = RuntimeEnvironment.getApplication()
        // Asks the package manager for the launcher intent, so the manifest entry itself is
        // tested.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        // Advances the paused main looper by 1.5 s, running whatever the splash scheduled for that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
        // Copies the recorded intent, so MainActivity starts with exactly what the splash sent.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(next)).setup().get()
        assertTrue(main.findViewById<android.view.View>(R.id.tv_level_easy).isShown)
    }
}
