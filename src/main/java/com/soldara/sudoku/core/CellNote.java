package com.soldara.sudoku.core;

// SKELETON: API contract only, to be written for real.
public class CellNote {
    public static final CellNote EMPTY = new CellNote();

    public CellNote toggleNumber(int number) { throw new UnsupportedOperationException(); }

    public boolean hasNumber(int number) { throw new UnsupportedOperationException(); }

    public boolean isEmpty() { throw new UnsupportedOperationException(); }
}
