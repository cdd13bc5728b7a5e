/*
 * Checks the game model without the UI: each case builds a SudokuGame over a CellCollection parsed
 * from an 81-digit string, where 0 is an empty cell and other digits are givens, and drives it
 * through values, notes, undo, the solver, reset and the clock. Game time advances only as the
 * main looper is idled. The last case covers Timer, whose step gets a rising count and ends the
 * timer by returning true.
 */
package com.soldara.sudoku.core

import android.os.Bundle
import com.soldara.sudoku.TestSupport
import com.soldara.sudoku.utils.Timer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SudokuGameTest {
    private val p = "004001095060029743000300000080037910147090352020005060010903520530180009098000036"
    private fun game(s: String = "0".repeat(81)) = SudokuGame().apply { cells = CellCollection.fromPuzzle(s) }
    /**
     * Index i is row i / 9 and column i % 9, so 40 is row 4, column 4, the centre.
     */
    private fun SudokuGame.at(i: Int) = cells.getCell(i / 9, i % 9)

    @Test
    fun ruleCheckMarksRowColumnAndBox() {
        val g = game()
        g.setCellValue(g.at(0), 1)
        // 8 shares row 0 with cell 0, 72 shares column 0, and 10 shares the top-left box; each
        // clash is undone before the next.
        for (i in listOf(8, 72, 10)) {
            g.setCellValue(g.at(i), 1)
            assertFalse(g.at(0).isValid || g.at(i).isValid || g.cells.validate())
            g.undo()
            assertTrue(g.at(0).isValid)
        }
        g.setCellValue(g.at(40), 1)
        assertTrue(g.cells.validate() && g.at(40).isValid)
        // Cell 40 shares no row, column or box with cell 0, so both 1s stand and both are counted.
        assertEquals(2, g.cells.valuesUseCount[1])
    }

    @Test
    fun valuesAndNotesUndoInOrder() {
        val g = game(p)
        val a = g.at(0)
        g.setCellValue(g.at(2), 9)
        assertEquals(4, g.at(2).value)
        g.setCellValue(a, 2); g.setCellValue(a, 3)
        g.setCellNote(a, a.note.toggleNumber(5).toggleNumber(7))
        g.setCellNote(a, a.note.toggleNumber(5))
        assertTrue(!a.note.hasNumber(5) && a.note.hasNumber(7))
        g.undo()
        assertTrue(a.note.hasNumber(5))
        // Undoes the combined 5-and-7 note step, then the 3, leaving an empty note and the value
        // 2.
        g.undo(); g.undo()
        assertTrue(a.note.isEmpty && a.value == 2)
        g.undo()
        assertEquals(0, a.value)
        assertSame(a, g.lastChangedCell)
    }

    @Test
    fun resetClearsEntriesHistoryAndTime() {
        val g = game(p)
        g.start()
        g.setCellValue(g.at(0), 2)
        g.setCellNote(g.at(1), CellNote.EMPTY.toggleNumber(4))
        TestSupport.idle(2000)
        g.reset()
        // Reset clears the history, so this undo restores nothing.
        g.undo()
        assertTrue(g.at(0).value == 0 && g.at(1).note.isEmpty && g.at(2).value == 4)
        assertEquals(0L, g.time)
        assertEquals(1, g.state)
    }

    @Test
    fun solverFillsFromGivensAndCompletes() {
        assertFalse(game("11" + "0".repeat(79)).isSolvable)
        val g = game(p)
        var solved = 0
        g.setOnPuzzleSolvedListener { solved++; assertEquals(2, g.state) }
        g.start()
        // Cell 0 solves to 3, so this wrong 4 does not keep the puzzle from being solvable.
        g.setCellValue(g.at(0), 4)
        assertTrue(g.isSolvable)
        g.solveCell(g.at(0))
        assertTrue(g.usedSolver() && g.at(0).value == 3)
        // A solver fill is an undoable step, and undoing it brings back the player's 4.
        g.undo()
        assertEquals(4, g.at(0).value)
        (0..80).filter { g.at(it).isEditable }.forEach { g.solveCell(g.at(it)) }
        assertEquals(1, solved)
        val t = g.time
        g.resume(); g.pause()
        TestSupport.idle(1000)
        assertTrue(g.state == 2 && g.time == t)
    }

    @Test
    fun stateAndTextFormSurviveRoundTrip() {
        val g = game(p)
        g.start()
        g.setCellValue(g.at(0), 2)
        g.setCellNote(g.at(1), CellNote.EMPTY.toggleNumber(4))
        TestSupport.idle(3000)
        g.resume()
        TestSupport.idle(1000)
        g.pause()
        assertEquals(1, g.state)
        TestSupport.idle(1000)
        // 3000 ms plus 1000 ms while running; the second after the pause is not counted.
        assertEquals(4000L, g.time)
        val b = Bundle().also { g.saveState(it) }
        val h = SudokuGame().apply { restoreState(b) }
        assertEquals(g.cells.serialize(), h.cells.serialize())
        assertFalse(h.at(2).isEditable)
        assertTrue(h.at(1).note.hasNumber(4) && h.time == 4000L)
        assertSame(h.at(1), h.lastChangedCell)
        h.undo(); h.undo()
        // History survives the bundle too: two undos remove the note and the 2, giving back p
        // digit for digit.
        assertEquals(p, (0..80).joinToString("") { "${h.at(it).value}" })
    }

    @Test
    fun timerTicksUntilStoppedOrTrue() {
        val ticks = mutableListOf<Int>()
        val t = object : Timer(100) {
            override fun step(count: Int, time: Long): Boolean { ticks.add(count); return count == 5 }
        }
        t.start()
        TestSupport.idle(350)
        t.stop()
        TestSupport.idle(500)
        // Steps come at 100, 200 and 300 ms, then stop ends them.
        assertEquals(listOf(1, 2, 3), ticks)
        t.start()
        TestSupport.idle(1000)
        // Restarting counts on from 4, and returning true at 5 ends the timer.
        assertEquals(listOf(1, 2, 3, 4, 5), ticks)
    }
}
