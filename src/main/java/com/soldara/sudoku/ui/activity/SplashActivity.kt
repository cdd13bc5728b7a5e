/*
 * Shows the splash layout and posts a delayed task on a Handler that opens MainActivity after 1500
 * ms. The splash then finishes, so Back does not return to it. onDestroy drops the pending task.
 */
package com.soldara.sudoku.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import com.soldara.library.theme.DarkModeSwitchActivity
import com.soldara.library.util.StatusBarUtils
import com.soldara.sudoku.R

class SplashActivity : DarkModeSwitchActivity() {
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so the
     * delayed task runs on the main thread.
     */
    private val mHandler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        StatusBarUtils.setStatusColor(this, false, true, R.color.background_color)

        mHandler.postDelayed(object : Runnable {
            override fun run() {
                startMainActivity()
            }

        }, 1500)
    }

    // A splash left before the delay ends opens nothing.
    override fun onDestroy() {
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun startMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit)
        // finish comes after startActivity, so the splash leaves the back stack once MainActivity
        // is launched.
        finish()
    }
}
