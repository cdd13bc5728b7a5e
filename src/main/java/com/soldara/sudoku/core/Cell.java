package com.soldara.sudoku.core;

/**
 * One cell of the grid. Changes go through SudokuGame, which keeps them undoable; the
 * collection is told of each change.
 */
public class Cell {
    private final int mRowIndex;
    private final int mColumnIndex;
    private final boolean mEditable;
    private int mValue;
    private CellNote mNote = CellNote.EMPTY;
    private boolean mValid = true;
    private CellCollection mCollection;

    Cell(int rowIndex, int columnIndex, int value, boolean editable, CellNote note) {
        mRowIndex = rowIndex;
        mColumnIndex = columnIndex;
        mValue = value;
        mEditable = editable;
        mNote = note;
    }

    void setCollection(CellCollection collection) {
        mCollection = collection;
    }

    public int getRowIndex() {
        return mRowIndex;
    }

    public int getColumnIndex() {
        return mColumnIndex;
    }

    public int getValue() {
        return mValue;
    }

    void setValue(int value) {
        mValue = value;
        mCollection.onChange();
    }

    public CellNote getNote() {
        return mNote;
    }

    void setNote(CellNote note) {
        mNote = note;
        mCollection.onChange();
    }

    /** False for the given digits of the puzzle. */
    public boolean isEditable() {
        return mEditable;
    }

    /** False when the value repeats in the cell's row, column or box (after CellCollection.validate). */
    public boolean isValid() {
        return mValid;
    }

    void setValid(boolean valid) {
        mValid = valid;
    }
}
