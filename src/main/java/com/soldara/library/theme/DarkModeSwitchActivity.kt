package com.soldara.library.theme

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.soldara.library.util.SPUtils
import com.soldara.library.util.activitymanager.AppManager

/**
 * Base of every screen: answers whether dark mode is on and keeps the screen in AppManager while
 * it lives.
 */
open class DarkModeSwitchActivity : AppCompatActivity() {
    fun isDarkMode(): Boolean = SPUtils.getInstance().getBoolean("dark_mode")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppManager.getAppManager().addActivity(this)
    }

    override fun onDestroy() {
        AppManager.getAppManager().removeActivity(this)
        super.onDestroy()
    }
}
