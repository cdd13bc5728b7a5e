package com.soldara.sudoku.core;

// SKELETON: API contract only, to be written for real.
public class Cell {
    public int getRowIndex() { throw new UnsupportedOperationException(); }

    public int getColumnIndex() { throw new UnsupportedOperationException(); }

    public int getValue() { throw new UnsupportedOperationException(); }

    public CellNote getNote() { throw new UnsupportedOperationException(); }

    public boolean isEditable() { throw new UnsupportedOperationException(); }

    /** False when the value repeats in the cell's row, column or box (after CellCollection.validate). */
    public boolean isValid() { throw new UnsupportedOperationException(); }
}
