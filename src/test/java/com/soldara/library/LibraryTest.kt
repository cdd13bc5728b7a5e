/*
 * Robolectric tests of the library screens used by the sudoku app: menu navigation, the two-step
 * back exit, settings rows, dark and light colours on every screen, preference summaries and click
 * debouncing. Each test starts with TestSupport.reset(). Screens are built through start(), and
 * the intents they start are read back with started().
 */
package com.soldara.library

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.preference.ListPreference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat
import androidx.recyclerview.widget.RecyclerView
import com.soldara.library.about.PrivacyActivity
import com.soldara.library.util.BtnUtils
import com.soldara.library.util.SPUtils
import com.soldara.sudoku.R
import com.soldara.sudoku.TestSupport
import com.soldara.sudoku.ui.activity.LevelActivity
import com.soldara.sudoku.ui.activity.MainActivity
import com.soldara.sudoku.ui.activity.PlayActivity
import com.soldara.sudoku.ui.activity.SettingsActivity
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h900dp")
class LibraryTest {
    @Before
    fun setUp() = TestSupport.reset()

    /**
     * Every activity gets one Long extra. The empty default key still gives screens that need no
     * extra an intent. Passing "sudoku_id" or "folder_id" opens item 1.
     */
    private fun <T : Activity> start(c: Class<T>, key: String = "", v: Long = 1): T =
        Robolectric.buildActivity(c, Intent().putExtra(key, v)).setup().get()

    /**
     * Robolectric removes the intent it returns, so each call yields the next activity started
     * since the last read.
     */
    private fun started(a: Activity) = shadowOf(a).nextStartedActivity

    private fun children(g: ViewGroup) = (0 until g.childCount).map { g.getChildAt(it) }

    /**
     * Sends a synthetic BACK key-down straight to onKeyDown, skipping the normal dispatch.
     */
    private fun back(a: MainActivity) = a.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(0, KeyEvent.KEYCODE_BACK))

    /**
     * The view's background must be a ColorDrawable whose colour equals the colour resource c.
     */
    private fun color(a: Activity, id: Int, c: Int) =
        assertEquals(a.getColor(c), (a.findViewById<View>(id).background as ColorDrawable).color)

    @Test
    fun menuOpensLevelsWithFolderIdAndSettings() {
        val main = start(MainActivity::class.java)
        // The i-th level button must start LevelActivity with folder_id i+1.
        listOf(R.id.tv_level_easy, R.id.tv_level_medium, R.id.tv_level_hard, R.id.tv_level_expert).forEachIndexed { i, id ->
            TestSupport.click(main.findViewById(id))
            val next = started(main)
            assertEquals(LevelActivity::class.java.name, next.component!!.className)
            // The expected value is a Long, so an Int extra would fail this check.
            assertEquals(i + 1L, next.extras!!.get("folder_id"))
        }
        TestSupport.click(main.findViewById(R.id.tv_level_settings))
        assertEquals(SettingsActivity::class.java.name, started(main).component!!.className)
    }

    @Test
    fun secondBackWithinTwoSecondsExitsEveryScreen() {
        // Opens a second screen first, so the test can check that the exit also finishes other
        // activities.
        val other = start(PrivacyActivity::class.java)
        val main = start(MainActivity::class.java)
        // The first back is consumed (returns true) and shows the exit tip instead of leaving.
        assertTrue(back(main))
        assertEquals(main.getString(R.string.double_exit_tips), ShadowToast.getTextOfLatestToast())
        // Waits 2.1 s of real time, past the two-second window. The next back counts as a first
        // press again and shows a second toast.
        Thread.sleep(2100)
        back(main)
        assertEquals(2, ShadowToast.shownToastCount())
        assertFalse(main.isFinishing || other.isFinishing)
        // This third back comes right after the second, inside the window, so both activities
        // finish.
        back(main)
        assertTrue(main.isFinishing && other.isFinishing)
    }

    @Test
    fun settingsListsPrefsStoresSwitchesAndOpensLinks() {
        val s = start(SettingsActivity::class.java)
        TestSupport.idle(0)
        val list = (s.supportFragmentManager.findFragmentById(R.id.settings) as PreferenceFragmentCompat).listView
        // Finds the visible row whose title equals string t. first throws if that row isn't laid
        // out.
        fun row(t: Int) = children(list).first { it.findViewById<TextView>(android.R.id.title)?.text == s.getString(t) }
        // The stored value defaults to true, so one click turns it off.
        TestSupport.click(row(R.string.highlight_wrong_values))
        assertFalse(PreferenceManager.getDefaultSharedPreferences(s).getBoolean("highlight_wrong_values", true))
        val board = start(PlayActivity::class.java, "sudoku_id").mSudokuBoard!!
        // Reads the board's private field to check that PlayActivity applied the switched-off
        // preference.
        assertFalse(board.javaClass.getDeclaredField("mHighlightWrongVals").apply { isAccessible = true }.getBoolean(board))
        TestSupport.click(row(R.string.privacy))
        assertEquals(PrivacyActivity::class.java.name, started(s).component!!.className)
        TestSupport.click(row(R.string.rate_us))
        assertEquals("market://details?id=${s.packageName}", started(s).dataString)
        // The toolbar's only ImageButton child is taken as the navigation button. Clicking it must
        // finish the screen.
        TestSupport.click(children(s.findViewById(R.id.settings_toolbar)).first { it is ImageButton })
        assertTrue(s.isFinishing)
        // A plain back press also finishes the settings screen.
        assertTrue(start(SettingsActivity::class.java).apply { onBackPressed() }.isFinishing)
    }

    @Test
    fun darkModeColoursEveryScreen() {
        for (dark in listOf(true, false)) {
            // Sets the dark_mode flag before each screen is built, so every screen starts in that
            // mode.
            SPUtils.getInstance().putBoolean("dark_mode", dark)
            color(start(MainActivity::class.java), R.id.main_root,
                if (dark) R.color.main_layout_background_dark else R.color.main_layout_background_day)
            val s = start(SettingsActivity::class.java)
            val bg = if (dark) R.color.background_dark else R.color.background_color
            assertEquals(s.getColor(bg), s.window.statusBarColor)
            // The status bar and the window background must both use the same background colour.
            assertEquals(s.getColor(bg), (s.window.decorView.background as ColorDrawable).color)
            color(s, R.id.settings_toolbar, bg)
            TestSupport.idle(0)
            // Child 1 of the preference list. Light title text (luminance above 0.5) is expected
            // only in dark mode.
            val row = (s.supportFragmentManager.findFragmentById(R.id.settings) as PreferenceFragmentCompat).listView.getChildAt(1)
            assertEquals(dark, Color.luminance(row.findViewById<TextView>(android.R.id.title).currentTextColor) > 0.5f)
            val play = start(PlayActivity::class.java, "sudoku_id")
            color(play, R.id.root_layout, if (dark) R.color.mainBgColorDark else R.color.mainBgColor)
            val level = start(LevelActivity::class.java, "folder_id")
            // Checks the colour only after the level list has items.
            TestSupport.await { level.findViewById<RecyclerView>(R.id.level_list_view).adapter!!.itemCount > 0 }
            color(level, R.id.level_root, if (dark) R.color.nightColor else R.color.normalColor)
            for (a in listOf(level, play))
                // Both level and play screens must use the dark or the day app theme.
                assertEquals(if (dark) R.style.AppTheme_Dark else R.style.AppTheme, shadowOf(a).callGetThemeResId())
        }
    }

    @Test
    fun summaryShowsStoredValueAndFollowsChanges() {
        val ctx = RuntimeEnvironment.getApplication()
        // commit writes synchronously, so bindPreferenceSummaryToValue reads these values right
        // away.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("lv", "2").putBoolean("sw", false).commit()
        val list = ListPreference(ctx).apply { key = "lv"; entries = arrayOf("Easy", "Hard"); entryValues = arrayOf("1", "2") }
        // The summary shows the entry for the stored value, so "2" shows "Hard".
        SettingsActivity.bindPreferenceSummaryToValue(list)
        assertEquals("Hard", list.summary)
        // The change listener accepts "1" and switches the summary to its entry.
        assertTrue(list.callChangeListener("1"))
        assertEquals("Easy", list.summary)
        // A value with no matching entry leaves a null summary.
        list.callChangeListener("9")
        assertNull(list.summary)
        val sw = SwitchPreferenceCompat(ctx).apply { key = "sw" }
        SettingsActivity.bindPreferenceSummaryToValue(sw)
        // Non-list preferences show the stored value as text.
        assertEquals("false", sw.summary)
        sw.callChangeListener(true)
        assertEquals("true", sw.summary)
        // An unset key gives an empty summary.
        assertEquals("", SwitchPreferenceCompat(ctx).apply { key = "unset"; SettingsActivity.bindPreferenceSummaryToValue(this) }.summary)
    }

    @Test
    fun debounceDropsClicksWithinWindow() {
        // The first click passes.
        assertTrue(BtnUtils.isValidClick())
        TestSupport.idle(299)
        // 299 ms later, a click is rejected.
        assertFalse(BtnUtils.isValidClick())
        TestSupport.idle(1)
        // At 300 ms, clicks pass again, so the window is 300 ms and a click exactly on its edge
        // counts.
        assertTrue(BtnUtils.isValidClick())
    }
}
