/*
 * Hosts the app's settings screen. onCreate applies the stored theme, inflates the layout and sets
 * up the toolbar, then places a GeneralPreferenceFragment built from pref_general in the settings
 * container. It also colours the status bar to match dark or light mode. Back from either the
 * toolbar arrow or the system button goes through onBackPressed, which closes the screen with the
 * custom transition. The companion holds one shared SummaryPreferenceChangeListener, which
 * bindPreferenceSummaryToValue attaches to a preference and then fires once so the summary starts
 * filled.
 */
package com.soldara.sudoku.ui.activity

import android.os.Bundle
import android.view.View
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import com.soldara.library.theme.DarkModeSwitchActivity
import com.soldara.library.util.StatusBarUtils
import com.soldara.sudoku.R
import com.soldara.sudoku.utils.AndroidUtils
import kotlinx.android.synthetic.main.activity_settings.*

class SettingsActivity : DarkModeSwitchActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The page and toolbar take the theme's window background, so the theme goes before
        // setContentView.
        AndroidUtils.setThemeFromPreferences(this)
        setContentView(R.layout.activity_settings)
        setToolBarInfo()

        // replace clears whatever fragment already sits in the settings container, so a recreated
        // activity ends up with one preference fragment rather than a restored one plus a new one.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.settings, GeneralPreferenceFragment())
            .commit()

        // The status bar uses the same dark or light background colour as the page.
        if (isDarkMode()) {
            StatusBarUtils.setStatusColor(this, false, false, R.color.background_dark)
        } else {
            StatusBarUtils.setStatusColor(this, false, true, R.color.background_color)
        }
    }
    
    private fun setToolBarInfo() {
        settings_toolbar.title = getString(R.string.action_settings)
        setSupportActionBar(settings_toolbar)
        val actionBar = supportActionBar
        // With no support action bar, neither the up arrow nor its click handler is set.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            // The arrow drawable is chosen per mode so it contrasts with the toolbar background.
            if (isDarkMode()) {
                settings_toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
            } else {
                settings_toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black)
            }
            settings_toolbar.setNavigationOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    onBackPressed()
                }
            })
        }
    }

    // The system back handling is replaced. overridePendingTransition comes right after finish so
    // the custom animation applies to this exit.
    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit)
    }

    class GeneralPreferenceFragment : PreferenceFragmentCompat() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            addPreferencesFromResource(R.xml.pref_general)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // This removes the overscroll glow and zeroes the list's side padding, while top and
            // bottom padding are kept.
            listView.overScrollMode = View.OVER_SCROLL_NEVER
            listView.setPadding(0, listView.paddingTop, 0, listView.paddingBottom)
        }
    }

    companion object {
        private var sBindPreferenceSummaryToValueListener: Preference.OnPreferenceChangeListener =
            SummaryPreferenceChangeListener

        /**
         * Installs the shared listener, then calls it once with the stored value so the summary
         * shows the current setting before any change; a value never stored shows as "".
         */
        fun bindPreferenceSummaryToValue(preference: Preference) {
            preference.onPreferenceChangeListener = sBindPreferenceSummaryToValueListener

            // The stored value is read from the default shared preferences by the preference's
            // key. For a ListPreference with no stored value, "" matches no entry, so its summary
            // becomes null.
            sBindPreferenceSummaryToValueListener.onPreferenceChange(
                preference,
                PreferenceManager.getDefaultSharedPreferences(preference.context)
                    .all[preference.key] ?: ""
            )
        }
    }
}
