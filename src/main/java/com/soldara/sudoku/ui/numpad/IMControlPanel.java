package com.soldara.sudoku.ui.numpad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.soldara.sudoku.core.SudokuGame;
import com.soldara.sudoku.ui.widget.SudokuBoardView;

// SKELETON: API contract only, to be written for real.
public class IMControlPanel extends LinearLayout {
    public IMControlPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(SudokuBoardView board, SudokuGame game) { }

    public InputMethod getInputMethod(int index) { return null; }

    public void activateFirstInputMethod() { }

    public void pause() { }

    public void updateTheme(boolean isDark) { }
}
