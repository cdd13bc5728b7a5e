package com.soldara.sudoku.core;

import android.os.Bundle;

// SKELETON: API contract only, to be written for real.
public class SudokuGame {
    public static final int GAME_STATE_PLAYING = 0;
    public static final int GAME_STATE_NOT_STARTED = 1;
    public static final int GAME_STATE_COMPLETED = 2;

    public interface OnPuzzleSolvedListener {
        void onPuzzleSolved();
    }

    public SudokuGame() { }

    public long getId() { throw new UnsupportedOperationException(); }

    public int getState() { throw new UnsupportedOperationException(); }

    public long getTime() { throw new UnsupportedOperationException(); }

    public boolean isFinished() { throw new UnsupportedOperationException(); }

    public CellCollection getCells() { throw new UnsupportedOperationException(); }

    public void setOnPuzzleSolvedListener(OnPuzzleSolvedListener listener) { throw new UnsupportedOperationException(); }

    public void start() { throw new UnsupportedOperationException(); }

    public void resume() { throw new UnsupportedOperationException(); }

    public void pause() { throw new UnsupportedOperationException(); }

    public void reset() { throw new UnsupportedOperationException(); }

    public void setCellValue(Cell cell, int value) { throw new UnsupportedOperationException(); }

    public void setCellNote(Cell cell, CellNote note) { throw new UnsupportedOperationException(); }

    public void undo() { throw new UnsupportedOperationException(); }

    public Cell getLastChangedCell() { throw new UnsupportedOperationException(); }

    public boolean isSolvable() { throw new UnsupportedOperationException(); }

    public void solveCell(Cell cell) { throw new UnsupportedOperationException(); }

    public boolean usedSolver() { throw new UnsupportedOperationException(); }

    public void saveState(Bundle outState) { throw new UnsupportedOperationException(); }

    public void restoreState(Bundle inState) { throw new UnsupportedOperationException(); }
}
