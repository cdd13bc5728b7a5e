/*
 * Builds the privacy screen in onCreate. The base class first records the screen in AppManager.
 * Then the layout is inflated and its toolbar gets a title, an arrow picked from the stored
 * dark-mode flag, and a tap handler that finishes the activity.
 */
package com.soldara.library.about

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.soldara.library.theme.DarkModeSwitchActivity
import com.soldara.sudoku.R
import com.soldara.sudoku.utils.AndroidUtils

/** Shows the app's privacy text under a toolbar with a back arrow. */
class PrivacyActivity : DarkModeSwitchActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidUtils.setThemeFromPreferences(this)
        setContentView(R.layout.activity_privacy)
        val toolbar = findViewById<Toolbar>(R.id.privacy_toolbar)
        toolbar.title = getString(R.string.privacy)
        // isDarkMode reads the dark_mode preference, which is false when unset, so the black arrow
        // is the default.
        toolbar.setNavigationIcon(if (isDarkMode()) R.drawable.ic_arrow_back else R.drawable.ic_arrow_back_black)
        toolbar.setNavigationOnClickListener { finish() }
    }
}
