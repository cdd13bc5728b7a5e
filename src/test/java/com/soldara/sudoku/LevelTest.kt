/*
 * Robolectric tests of the level list and play screens against the puzzle database. They cover
 * stars from solve time, locks, taps on locked levels, progress and undo history kept across
 * recreation, and a win marking the puzzle finished and opening the next one. Each test starts
 * with TestSupport.reset().
 */
package com.soldara.sudoku

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.soldara.sudoku.db.SudokuDatabase
import com.soldara.sudoku.ui.activity.LevelActivity
import com.soldara.sudoku.ui.activity.PlayActivity
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LevelTest {
    /**
     * Custom getters, so each use returns the current application and opens a new database object.
     */
    private val ctx get() = RuntimeEnvironment.getApplication()
    private val db get() = SudokuDatabase(ctx)

    @Before
    fun setUp() = TestSupport.reset()

    private fun level(f: Long) = Robolectric.buildActivity(LevelActivity::class.java,
        Intent(ctx, LevelActivity::class.java).putExtra("folder_id", f)).setup()

    private fun rows(a: LevelActivity): RecyclerView {
        val rv = a.findViewById<RecyclerView>(R.id.level_list_view)
        // Waits until the adapter has items, then idles 100 ms so view holders are bound before
        // item() looks them up.
        TestSupport.await { rv.adapter!!.itemCount > 0 }
        TestSupport.idle(100)
        return rv
    }

    private fun item(rv: RecyclerView, i: Int) = rv.findViewHolderForAdapterPosition(i)!!.itemView
    private fun locked(v: View) = v.findViewById<View>(R.id.iv_lock).visibility == View.VISIBLE
    /**
     * Counts the stars whose drawable was created from the full-star resource.
     */
    private fun stars(v: View) = listOf(R.id.iv_star01, R.id.iv_star02, R.id.iv_star03).count {
        shadowOf(v.findViewById<ImageView>(it).drawable).createdFromResId == R.drawable.ic_star_full }

    private fun play(id: Long) = Robolectric.buildActivity(PlayActivity::class.java,
        Intent(ctx, PlayActivity::class.java).putExtra("sudoku_id", id).putExtra("folder_id", 1L)).setup()

    /**
     * Taps at (5, 5) with a 50 ms press, then idles so the click handler runs before the test
     * checks for a started activity.
     */
    private fun tap(v: View) {
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        TestSupport.idle(100)
    }

    @Test
    fun levelListShowsFolderWithLocksAndStars() {
        val d = db
        // Puzzles 11 to 13 get state 2 (solved) with times of 7, 4 and 1 minutes. The stars
        // asserted below are 1, 2 and 3, so a shorter time earns more stars.
        listOf(11L to 7, 12L to 4, 13L to 1).forEach { (id, min) ->
            d.updateSudoku(d.getSudoku(id)!!.apply { state = 2; time = min * 60_000L })
        }
        val rv = rows(level(2).get())
        // Folder 2 lists puzzles 11 to 20 in a 5-column grid.
        assertEquals(5, (rv.layoutManager as GridLayoutManager).spanCount)
        assertEquals((11L..20L).toList(), (0..9).map { item(rv, it).findViewById<TextView>(R.id.tv_id).text.toString().toLong() })
        assertEquals(listOf(1, 2, 3), (0..2).map { stars(item(rv, it)) })
        // The three solved puzzles and the next one are open. Everything after is locked.
        assertEquals(listOf(false, false, false, false, true), (0..4).map { locked(item(rv, it)) })
        // A LevelActivity started with no folder_id finishes itself.
        assertTrue(Robolectric.buildActivity(LevelActivity::class.java).setup().get().isFinishing)
    }

    @Test
    fun tapOpensOnlyOpenLevels() {
        val a = level(3).get()
        val rv = rows(a)
        // Item 1 of folder 3 is locked, so tapping it starts nothing.
        tap(item(rv, 1))
        assertNull(shadowOf(a).nextStartedActivity)
        tap(item(rv, 0))
        val i = shadowOf(a).nextStartedActivity
        assertEquals(PlayActivity::class.java.name, i.component!!.className)
        // Folder 3 starts at puzzle 21, and the folder id is passed on to the play screen.
        assertEquals(21L, i.getLongExtra("sudoku_id", 0))
        assertEquals(3L, i.getLongExtra("folder_id", 0))
    }

    @Test
    fun progressIsKept() {
        var c = play(2)
        var g = c.get().mSudokuGame!!
        val cells = g.cells
        // Destructuring takes the first two editable cells in row-major order.
        val (a, b) = (0..80).map { cells.getCell(it / 9, it % 9) }.filter { it.isEditable }
        g.setCellValue(a, 5)
        g.setCellNote(b, b.note.toggleNumber(3))
        // After 5.5 s of play, the clock shows 00:05, so seconds are truncated.
        TestSupport.idle(5500)
        assertEquals("00:05", c.get().findViewById<TextView>(R.id.time).text)
        // The full pause, stop and destroy cycle makes the activity save the game before it is
        // rebuilt.
        c.pause().stop().destroy()
        c = play(2)
        g = c.get().mSudokuGame!!
        assertTrue(g.time >= 5000)
        assertEquals(5, g.cells.getCell(a.rowIndex, a.columnIndex).value)
        assertTrue(g.cells.getCell(b.rowIndex, b.columnIndex).note.hasNumber(3))
        // The note on b was the last change, so b must come back as the last changed cell.
        assertSame(g.cells.getCell(b.rowIndex, b.columnIndex), g.lastChangedCell)
        // Two undos revert the note and then the value, which shows the undo history survived
        // recreation.
        g.undo(); g.undo()
        assertEquals(0, g.cells.getCell(a.rowIndex, a.columnIndex).value)
        assertTrue(g.cells.getCell(b.rowIndex, b.columnIndex).note.isEmpty)
        val rv = rows(level(1).get())
        // The started but unfinished puzzle 2 shows as open, with its star row visible.
        assertFalse(locked(item(rv, 1)))
        assertEquals(View.VISIBLE, item(rv, 1).findViewById<View>(R.id.rl_star).visibility)
    }

    @Test
    fun winningFinishesAndOpensNext() {
        level(1).get().also { rows(it) }.finish()
        val c = play(1)
        val g = c.get().mSudokuGame!!
        val s = db.getSudoku(1)!!
        // Solves each editable cell on a separate copy of the puzzle and enters that solution
        // value into the running game.
        for (i in 0..80) {
            val cell = s.cells.getCell(i / 9, i % 9)
            if (cell.isEditable) { s.solveCell(cell); g.setCellValue(g.cells.getCell(i / 9, i % 9), cell.value) }
        }
        // Entering the last cell sets the game's state to 2.
        assertEquals(2, g.state)
        val t = g.time
        // The time is unchanged after 3 s, so the game timer stopped on the win.
        TestSupport.idle(3000)
        assertEquals(t, g.time)
        // The finished flag reaches the database asynchronously, so the test waits for it.
        TestSupport.await { db.getSudoku(1)!!.isFinished }
        c.pause().stop().destroy()
        val rv = rows(level(1).get())
        // The quick solve earns 3 stars, and puzzle 2 is now open.
        assertEquals(3, stars(item(rv, 0)))
        assertFalse(locked(item(rv, 1)))
    }
}
