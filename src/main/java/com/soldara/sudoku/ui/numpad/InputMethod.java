package com.soldara.sudoku.ui.numpad;

import android.content.Context;
import android.view.View;

import com.soldara.sudoku.core.Cell;
import com.soldara.sudoku.core.SudokuGame;
import com.soldara.sudoku.ui.widget.SudokuBoardView;

/**
 * Base of the input methods shown in IMControlPanel. The method's view is created on first use,
 * so listeners set after initialize still reach it.
 */
public abstract class InputMethod {
    protected Context mContext;
    protected SudokuGame mGame;
    protected SudokuBoardView mBoard;
    protected boolean mActive = false;
    private boolean mEnabled = true;
    private View mInputMethodView;

    protected void initialize(Context context, IMControlPanel controlPanel, SudokuGame game, SudokuBoardView board) {
        mContext = context;
        mGame = game;
        mBoard = board;
    }

    protected abstract View createControlPanelView();

    public boolean isInputMethodViewCreated() {
        return mInputMethodView != null;
    }

    /** The method's view, created on the first call. */
    public View getInputMethodView() {
        if (mInputMethodView == null) {
            mInputMethodView = createControlPanelView();
        }
        return mInputMethodView;
    }

    /** The name the method's saved state is stored under. */
    public String getInputMethodName() {
        return getClass().getSimpleName();
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void activate() {
        mActive = true;
        onActivated();
    }

    public void deactivate() {
        mActive = false;
    }

    protected void onActivated() {
    }

    protected void onCellSelected(Cell cell) {
    }

    protected void onSaveState(IMControlPanelStatePersister.StateBundle outState) {
    }

    protected void onRestoreState(IMControlPanelStatePersister.StateBundle savedState) {
    }

    public void updateTheme(boolean isDark) {
    }
}
