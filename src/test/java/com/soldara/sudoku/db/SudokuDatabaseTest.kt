/*
 * Checks the bundled puzzles through SudokuDatabase: levels 1 to 4 each give ten solvable games,
 * and every game of a level has more givens than any game of the next. After close, reads and the
 * finished flag still work, ids end at 40, and game 40 is the last of level 4.
 */
package com.soldara.sudoku.db

import com.soldara.sudoku.TestSupport
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SudokuDatabaseTest {
    @Test
    fun puzzlesPerLevelAndReopenAfterClose() {
        TestSupport.reset()
        val db = SudokuDatabase(RuntimeEnvironment.getApplication())
        val givens = (1L..4L).map { f ->
            val games = db.getLevels(f)
            assertEquals(10, games.size)
            games.map { g -> assertTrue(g.isSolvable); (0..80).count { !g.cells.getCell(it / 9, it % 9).isEditable } }
        }
        givens.zipWithNext().forEach { (a, b) -> assertTrue(a.minOrNull()!! > b.maxOrNull()!!) }
        db.close()
        assertNull(db.getSudoku(41))
        assertTrue(db.updateSudokuFinished(db.getSudoku(40)!!))
        assertTrue(db.getLevels(4).last().isFinished)
    }
}
