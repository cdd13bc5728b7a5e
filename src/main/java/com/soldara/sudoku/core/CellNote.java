package com.soldara.sudoku.core;

/**
 * An immutable set of the digits 1 to 9 that the player noted in a cell.
 */
public class CellNote {
    public static final CellNote EMPTY = new CellNote(0);

    /** Bit n is set when digit n is noted. */
    private final int mNumbers;

    private CellNote(int numbers) {
        mNumbers = numbers;
    }

    /** The note from its text form, the number given by toString. */
    public static CellNote fromString(String text) {
        return of(Integer.parseInt(text));
    }

    private static CellNote of(int numbers) {
        return numbers == 0 ? EMPTY : new CellNote(numbers);
    }

    /** Returns the note with the number added, or removed if it was there. */
    public CellNote toggleNumber(int number) {
        return of(mNumbers ^ (1 << number));
    }

    public boolean hasNumber(int number) {
        return (mNumbers & (1 << number)) != 0;
    }

    public boolean isEmpty() {
        return mNumbers == 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CellNote && ((CellNote) o).mNumbers == mNumbers;
    }

    @Override
    public int hashCode() {
        return mNumbers;
    }

    @Override
    public String toString() {
        return String.valueOf(mNumbers);
    }
}
