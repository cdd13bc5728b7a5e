package com.soldara.sudoku.db;

import android.content.Context;

import com.soldara.sudoku.core.SudokuGame;

import java.util.List;

// SKELETON: API contract only, to be written for real.
public class SudokuDatabase {
    public SudokuDatabase(Context context) { }

    public List<SudokuGame> getLevels(long folderId) { throw new UnsupportedOperationException(); }

    public SudokuGame getSudoku(long sudokuId) { throw new UnsupportedOperationException(); }

    public void updateSudoku(SudokuGame game) { throw new UnsupportedOperationException(); }

    public boolean updateSudokuFinished(SudokuGame game) { throw new UnsupportedOperationException(); }

    public void close() { }
}
