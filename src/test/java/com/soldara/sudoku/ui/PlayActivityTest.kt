/*
 * Drives PlayActivity under Robolectric on game 1 of folder 1: board touches, numpad keys and the
 * note, undo, pause, hint, restart and theme buttons, checking the game model, the views and what
 * the board draws. Touches are built from row and column fractions of the board size, and drawn
 * text is read back from a shadow canvas and sorted into cells by position. Clicks go through
 * TestSupport.click, which idles a second first to pass the debounce, so each click also advances
 * a running game clock by a second. Game state reads 0 while playing, 1 paused and 2 solved.
 */
package com.soldara.sudoku.ui

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.soldara.library.util.SPUtils
import com.soldara.sudoku.R
import com.soldara.sudoku.TestSupport
import com.soldara.sudoku.TestSupport.idle
import com.soldara.sudoku.core.Cell
import com.soldara.sudoku.core.SudokuGame
import com.soldara.sudoku.ui.activity.LevelActivity
import com.soldara.sudoku.ui.activity.MainActivity
import com.soldara.sudoku.ui.activity.PlayActivity
import com.soldara.sudoku.utils.TimeFormat
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PlayActivityTest {
    private lateinit var c: ActivityController<PlayActivity>
    private val a get() = c.get()
    private val g get() = a.mSudokuGame!!
    private val b get() = a.mSudokuBoard!!

    @Before
    fun setUp() {
        TestSupport.reset()
        c = start(1)
    }

    private fun start(id: Long) = Robolectric.buildActivity(PlayActivity::class.java,
        Intent(getApplication(), PlayActivity::class.java).putExtra("sudoku_id", id).putExtra("folder_id", 1L)).setup()

    private fun <T : View> v(id: Int): T = a.findViewById(id)
    private fun click(id: Int) = TestSupport.click(v(id))
    /**
     * Key 0 is delete; the others are found by name, btn_keypad_1 to btn_keypad_9, on R.id.
     */
    private fun keyId(n: Int) = if (n == 0) R.id.btn_keypad_delete else R.id::class.java.getField("btn_keypad_$n").getInt(null)
    private fun key(n: Int) = click(keyId(n))
    private fun cells() = (0..80).map { g.cells.getCell(it / 9, it % 9) }
    private fun free() = cells().filter { it.isEditable && it.value == 0 }
    private fun given() = cells().first { !it.isEditable }
    /**
     * Moves the selection directly, without a touch.
     */
    private fun sel(x: Cell) = b.moveCellSelectionTo(x.rowIndex, x.columnIndex)
    /**
     * Column gives x and row gives y, in ninths of the view: on a 900-pixel board, row 3.1 and
     * column 5.9 land at (590, 310).
     */
    private fun touch(row: Float, col: Float, vararg acts: Int) = acts.forEach {
        b.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, col * b.width / 9, row * b.height / 9, 0))
    }
    /** Enters the value in the first free cell and, in note mode, the note in the second. */
    private fun valueAndNote(value: Int, note: Int) = free().also { (x, y) ->
        sel(x)
        // x and y are the first two free cells; x gets the value in normal mode, then the note
        // switch is turned on for y and stays on afterwards.
        key(value)
        sel(y)
        click(R.id.ly_mark)
        key(note)
    }
    private fun icon(id: Int) = shadowOf(v<ImageView>(id).drawable).createdFromResId
    private fun label() = v<TextView>(R.id.time).text.toString()

    /** The solution, from a copy of the game solved cell by cell. */
    private fun solution(): List<Int> {
        // Solves a copy rebuilt from a bundle, so the live game's values, history and solver use
        // are left as they were.
        val s = Bundle().also { g.saveState(it) }
        val copy = SudokuGame().apply { restoreState(s) }
        // Editable cells, including ones the player filled, take the solver's value; givens keep
        // theirs.
        return (0..80).map { copy.cells.getCell(it / 9, it % 9).also { x -> if (x.isEditable) copy.solveCell(x) }.value }
    }

    /** The texts the board draws into cell x. */
    private fun shown(x: Cell) = Canvas(Bitmap.createBitmap(b.width, b.height, Bitmap.Config.ARGB_8888)).let { cv ->
        b.draw(cv)
        // The shadow canvas records each drawn text; x × 9 / width gives the column, so text at x
        // 450 on a 900-pixel board is in column 4.
        val s = shadowOf(cv)
        (0 until s.textHistoryCount).map { s.getDrawnTextEvent(it) }
            .filter { (it.x * 9 / b.width).toInt() == x.columnIndex && (it.y * 9 / b.height).toInt() == x.rowIndex }
    }

    @Test
    fun enterAndDelete() {
        val x = free()[0]
        touch(x.rowIndex + .5f, x.columnIndex + .5f, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)
        assertSame(x, b.selectedCell)
        key(5)
        assertEquals(5, x.value)
        // The colour a player's digit is drawn in, compared below with a given's.
        val entered = shown(x).single { it.text == "5" }.paint.color
        key(0)
        assertEquals(0, x.value)
        assertTrue(shown(x).isEmpty())
        val gc = given()
        val gv = gc.value
        sel(gc)
        // gv % 9 + 1 is another digit (9 gives 1, 4 gives 5); neither it nor delete may change a
        // given.
        key(gv % 9 + 1)
        key(0)
        assertEquals(gv, gc.value)
        assertNotEquals(entered, shown(gc).single().paint.color)
        val y = free().first { it.rowIndex == gc.rowIndex }
        sel(y)
        // Entering the given's digit elsewhere in its row makes y clash.
        key(gv)
        assertFalse(y.isValid)
        assertEquals(0xFFE53935.toInt(), shown(y).single().paint.color)
    }

    @Test
    fun notes() {
        val x = free()[0]
        sel(x)
        val color = v<TextView>(R.id.tv_mark).currentTextColor
        click(R.id.ly_mark)
        assertEquals(R.drawable.ic_note_mode, icon(R.id.switch_pen))
        assertNotEquals(color, v<TextView>(R.id.tv_mark).currentTextColor)
        key(3)
        key(7)
        // A second 3 toggles that note off again.
        key(3)
        assertEquals(0, x.value)
        assertTrue(x.note.hasNumber(7) && !x.note.hasNumber(3))
        assertEquals(listOf("7"), shown(x).map { it.text })
        // Note mode survives a pause and resume of the activity.
        c.pause().resume()
        key(2)
        assertTrue(x.note.hasNumber(2))
        // Delete in note mode clears every note of the cell, and the mode stays on.
        key(0)
        assertTrue(x.note.isEmpty)
        assertEquals(R.drawable.ic_note_mode, icon(R.id.switch_pen))
    }

    @Test
    fun undo() {
        val (x, y) = valueAndNote(4, 6)
        click(R.id.ly_undo)
        assertTrue(y.note.isEmpty)
        sel(given())
        // The second undo, with a given selected, restores x and moves the selection back to it.
        click(R.id.ly_undo)
        assertEquals(0, x.value)
        assertSame(x, b.selectedCell)
    }

    @Test
    fun pause() {
        val sel = b.selectedCell
        idle(2000)
        click(R.id.ly_pause)
        val t = label()
        assertEquals(1, g.state)
        assertEquals(View.VISIBLE, v<View>(R.id.ll_resume).visibility)
        assertEquals(a.getString(R.string.resume), v<TextView>(R.id.switch_pause).text)
        assertEquals(R.drawable.ic_play, icon(R.id.iv_pause))
        // Touches on the board are ignored while paused.
        touch(8.5f, 8.5f, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)
        assertSame(sel, b.selectedCell)
        // Going to the background and back keeps the game paused and the label frozen.
        c.pause().stop().restart().start().resume()
        idle(3000)
        assertEquals(t, label())
        click(R.id.ll_resume)
        assertEquals(View.GONE, v<View>(R.id.ll_resume).visibility)
        assertEquals(0, g.state)
        assertEquals(a.getString(R.string.pause), v<TextView>(R.id.switch_pause).text)
        assertEquals(R.drawable.ic_pause, icon(R.id.iv_pause))
        click(R.id.ly_pause)
        c.pause().resume()
        // Back while paused resumes instead of leaving; the click above had paused the game.
        a.onBackPressed()
        assertEquals(View.GONE, v<View>(R.id.ll_resume).visibility)
        assertEquals(0, g.state)
        touch(8.5f, 8.5f, MotionEvent.ACTION_DOWN)
        assertSame(g.cells.getCell(8, 8), b.selectedCell)
        assertFalse(a.isFinishing)
        // With the game running, back finishes the activity.
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }

    @Test
    fun hint() {
        val x = free()[0]
        val answer = solution()[x.rowIndex * 9 + x.columnIndex]
        sel(given())
        val before = cells().map { it.value }
        click(R.id.ly_tip)
        // A hint on a given changes no cell.
        assertEquals(before, cells().map { it.value })
        sel(x)
        click(R.id.ly_tip)
        assertEquals(answer, x.value)
    }

    private fun restart(which: WhichButton) {
        // Opens the restart confirmation, presses the chosen button and idles so the work it posts
        // runs.
        click(R.id.iv_restart)
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(which).performClick()
        idle(0)
    }

    @Test
    fun restart() {
        val (x, y) = valueAndNote(2, 4)
        idle(3000)
        restart(WhichButton.NEGATIVE)
        assertEquals(2, x.value)
        assertTrue(y.note.hasNumber(4))
        restart(WhichButton.POSITIVE)
        // A positive restart clears entries and starts the clock again from zero; two idle seconds
        // later it reads 2.
        assertEquals(0, x.value)
        assertTrue(y.note.isEmpty)
        assertEquals(0, g.state)
        assertTrue(g.time < 1000)
        idle(2000)
        assertEquals(2, g.time / 1000)
    }

    @Test
    fun theme() {
        // The menu and level screens are up before the switch, then restarted so they show the
        // dark colours too.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val level = Robolectric.buildActivity(LevelActivity::class.java, Intent().putExtra("folder_id", 1L)).setup()
        val x = given()
        val light = shown(x).single().paint.color
        click(R.id.iv_theme)
        assertTrue(SPUtils.getInstance().getBoolean("dark_mode"))
        assertEquals(R.drawable.ic_theme_dark, icon(R.id.iv_theme))
        assertNotEquals(light, shown(x).single().paint.color)
        val dark = { id: Int -> a.getColor(id) }
        assertEquals(dark(R.color.mainBgColorDark), (v<View>(R.id.root_layout).background as ColorDrawable).color)
        // The numpad's background belongs to the grandparent of ly_mark.
        assertEquals(dark(R.color.numpad_bg_dark), (v<View>(R.id.ly_mark).parent.parent as View).let { (it.background as ColorDrawable).color })
        level.pause().stop().restart().resume()
        main.pause().stop().restart().resume()
        assertEquals(dark(R.color.nightColor), (level.get().findViewById<View>(R.id.level_root).background as ColorDrawable).color)
        assertEquals(dark(R.color.main_layout_background_dark), (main.get().findViewById<View>(R.id.main_root).background as ColorDrawable).color)
        click(R.id.iv_theme)
        assertEquals(light, shown(x).single().paint.color)
    }

    @Test
    fun time() {
        assertEquals("00:00", label())
        idle(3000)
        assertEquals("00:03", label())
        // Three idle seconds read 00:03; the pause click idles one more second first, so the label
        // stops at 00:04.
        click(R.id.ly_pause)
        idle(5000)
        assertEquals("00:04", label())
    }

    private fun solveAllBut(last: Cell) {
        val s = solution()
        // Fills the free cells through the model with their solution values, leaving last empty
        // and selected.
        free().forEach { if (it !== last) g.setCellValue(it, s[it.rowIndex * 9 + it.columnIndex]) }
        sel(last)
    }

    @Test
    fun win() {
        val last = free().last()
        solveAllBut(last)
        key(solution()[last.rowIndex * 9 + last.columnIndex])
        // Entering the final digit completes the game and shows the win panel.
        assertEquals(2, g.state)
        assertEquals(View.VISIBLE, v<View>(R.id.ll_win).visibility)
        // Board touches are ignored after the win.
        touch(0.5f, 0.5f, MotionEvent.ACTION_DOWN)
        assertSame(last, b.selectedCell)
        idle(2000)
        // The win panel shows the game's final time.
        assertEquals(TimeFormat.format(g.time), v<TextView>(R.id.tv_win_time_value).text)
        assertEquals(View.VISIBLE, v<View>(R.id.tv_win_continue).visibility)
        click(R.id.tv_win_continue)
        assertTrue(a.isFinishing)
        // Game 2 is completed by a hint instead: it reaches state 2 but shows no win panel.
        c = start(2)
        val x = free().last()
        solveAllBut(x)
        click(R.id.ly_tip)
        assertEquals(2, g.state)
        assertEquals(View.GONE, v<View>(R.id.ll_win).visibility)
    }

    @Test
    fun recreate() {
        val (x, y) = valueAndNote(7, 1)
        idle(2000)
        val t = g.time
        // Recreation keeps values, notes, the running state and the time to the second.
        c.recreate()
        assertEquals(7, g.cells.getCell(x.rowIndex, x.columnIndex).value)
        assertTrue(g.cells.getCell(y.rowIndex, y.columnIndex).note.hasNumber(1))
        assertEquals(0, g.state)
        assertEquals(t / 1000, g.time / 1000)
        assertEquals(TimeFormat.format(t), label())
    }

    @Test
    fun completedDigitTintsOnlyItsKey() {
        val s = solution()
        val ones = free().filter { s[it.rowIndex * 9 + it.columnIndex] == 1 }
        ones.forEach { sel(it); key(1) }
        // A key counts as tinted when its background has a colour filter.
        fun tinted() = (0..9).filter { v<View>(keyId(it)).background.colorFilter != null }
        // Once every 1 is on the board, only key 1 is tinted; removing one clears the tint.
        assertEquals(listOf(1), tinted())
        sel(ones[0])
        key(0)
        assertEquals(listOf<Int>(), tinted())
    }

    @Test
    fun touchSelectsCellUnderIt() {
        // Points near cell edges: 8.9 still falls in cell 8, and (6.5, 2.05) in row 6, column 2.
        for ((r, col) in listOf(0f to 0f, 8.9f to 8.9f, 3.1f to 5.9f, 6.5f to 2.05f)) {
            touch(r, col, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)
            assertSame(g.cells.getCell(r.toInt(), col.toInt()), b.selectedCell)
        }
        touch(1.5f, 1.5f, MotionEvent.ACTION_DOWN)
        // A move after a down, with no up, already changes the selection.
        touch(4.5f, 7.5f, MotionEvent.ACTION_MOVE)
        assertSame(g.cells.getCell(4, 7), b.selectedCell)
    }

    @Test
    fun modeSwitchIgnoredWhenNotPlaying() {
        val x = free()[0]
        sel(x)
        click(R.id.ly_pause)
        // The note switch is ignored while paused, so after resume key 3 enters a value.
        click(R.id.ly_mark)
        click(R.id.ll_resume)
        key(3)
        assertEquals(3, x.value)
        assertTrue(x.note.isEmpty)
    }
}
