package com.soldara.sudoku.ui.numpad;

import android.content.Context;
import android.view.View;

import com.soldara.sudoku.core.Cell;
import com.soldara.sudoku.core.SudokuGame;
import com.soldara.sudoku.ui.widget.SudokuBoardView;

// SKELETON: API contract only, to be written for real.
public abstract class InputMethod {
    protected Context mContext;
    protected SudokuGame mGame;
    protected SudokuBoardView mBoard;
    protected boolean mActive = false;

    protected void initialize(Context context, IMControlPanel controlPanel, SudokuGame game, SudokuBoardView board) { }

    protected abstract View createControlPanelView();

    public boolean isInputMethodViewCreated() { return false; }

    protected void onActivated() { }

    protected void onCellSelected(Cell cell) { }

    protected void onSaveState(IMControlPanelStatePersister.StateBundle outState) { }

    protected void onRestoreState(IMControlPanelStatePersister.StateBundle savedState) { }

    public void setEnabled(boolean enabled) { }

    public void updateTheme(boolean isDark) { }
}
