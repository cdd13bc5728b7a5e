package com.soldara.sudoku.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.soldara.sudoku.core.Cell;
import com.soldara.sudoku.core.SudokuGame;

// SKELETON: API contract only, to be written for real.
public class SudokuBoardView extends View {
    public interface OnCellSelectedListener {
        void onCellSelected(Cell cell);
    }

    public SudokuBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGame(SudokuGame game) { }

    public void setReadOnly(boolean readOnly) { }

    public void setHighlightWrongVals(boolean highlight) { }

    public void setHighlightTouchedCell(boolean highlight) { }

    public void setHighlightSimilarCell(boolean highlight) { }

    public Cell getSelectedCell() { return null; }

    public void moveCellSelectionTo(int row, int col) { }

    public void moveCellSelectionRight() { }

    public void setOnCellSelectedListener(OnCellSelectedListener listener) { }

    public void invokeOnCellSelected() { }

    public void updateTheme(boolean isDark) { }
}
