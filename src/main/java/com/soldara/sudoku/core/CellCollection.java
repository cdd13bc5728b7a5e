package com.soldara.sudoku.core;

import java.util.Map;

// SKELETON: API contract only, to be written for real.
public class CellCollection {
    public static final int SUDOKU_SIZE = 9;

    public interface OnChangeListener {
        void onChange();
    }

    public Cell getCell(int rowIndex, int columnIndex) { throw new UnsupportedOperationException(); }

    public void addOnChangeListener(OnChangeListener listener) { throw new UnsupportedOperationException(); }

    public void removeOnChangeListener(OnChangeListener listener) { throw new UnsupportedOperationException(); }

    public Map<Integer, Integer> getValuesUseCount() { throw new UnsupportedOperationException(); }

    /** Marks each cell valid or not by the row, column and box rule; true when no cell breaks it. */
    public boolean validate() { throw new UnsupportedOperationException(); }

    public boolean isCompleted() { throw new UnsupportedOperationException(); }
}
