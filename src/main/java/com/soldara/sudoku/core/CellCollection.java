package com.soldara.sudoku.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The 9 x 9 cells of a puzzle. Every value or note change validates the grid and then tells the
 * listeners.
 */
public class CellCollection {
    public static final int SUDOKU_SIZE = 9;

    public interface OnChangeListener {
        void onChange();
    }

    private final Cell[][] mCells;
    private final List<OnChangeListener> mListeners = new ArrayList<>();

    private CellCollection(Cell[][] cells) {
        mCells = cells;
        for (Cell[] row : cells) {
            for (Cell cell : row) {
                cell.setCollection(this);
            }
        }
        validate();
    }

    /**
     * A new puzzle from 81 digits, row by row, 0 for an empty cell; the other digits are given
     * and not editable.
     */
    public static CellCollection fromPuzzle(String digits) {
        Cell[][] cells = new Cell[SUDOKU_SIZE][SUDOKU_SIZE];
        for (int i = 0; i < SUDOKU_SIZE * SUDOKU_SIZE; i++) {
            int value = digits.charAt(i) - '0';
            cells[i / SUDOKU_SIZE][i % SUDOKU_SIZE] = new Cell(i / SUDOKU_SIZE, i % SUDOKU_SIZE, value,
                    value == 0, CellNote.EMPTY);
        }
        return new CellCollection(cells);
    }

    /** The collection from the text form given by serialize. */
    public static CellCollection deserialize(String data) {
        String[] fields = data.split("\\|");
        Cell[][] cells = new Cell[SUDOKU_SIZE][SUDOKU_SIZE];
        for (int i = 0; i < SUDOKU_SIZE * SUDOKU_SIZE; i++) {
            cells[i / SUDOKU_SIZE][i % SUDOKU_SIZE] = new Cell(i / SUDOKU_SIZE, i % SUDOKU_SIZE,
                    Integer.parseInt(fields[i * 3]), fields[i * 3 + 1].equals("1"),
                    CellNote.fromString(fields[i * 3 + 2]));
        }
        return new CellCollection(cells);
    }

    /** Text form: value|editable (1 or 0)|note for each cell, row by row, all joined by '|'. */
    public String serialize() {
        StringBuilder sb = new StringBuilder();
        for (Cell[] row : mCells) {
            for (Cell cell : row) {
                if (sb.length() > 0) {
                    sb.append('|');
                }
                sb.append(cell.getValue()).append('|').append(cell.isEditable() ? 1 : 0).append('|')
                        .append(cell.getNote());
            }
        }
        return sb.toString();
    }

    public Cell getCell(int rowIndex, int columnIndex) {
        return mCells[rowIndex][columnIndex];
    }

    public void addOnChangeListener(OnChangeListener listener) {
        mListeners.add(listener);
    }

    void onChange() {
        validate();
        for (OnChangeListener listener : new ArrayList<>(mListeners)) {
            listener.onChange();
        }
    }

    /** Digit 1 to 9 to the number of cells that hold it. */
    public Map<Integer, Integer> getValuesUseCount() {
        Map<Integer, Integer> counts = new HashMap<>();
        for (int value = 1; value <= SUDOKU_SIZE; value++) {
            counts.put(value, 0);
        }
        for (Cell[] row : mCells) {
            for (Cell cell : row) {
                if (cell.getValue() != 0) {
                    counts.put(cell.getValue(), counts.get(cell.getValue()) + 1);
                }
            }
        }
        return counts;
    }

    /** Marks each cell valid or not by the row, column and box rule; true when no cell breaks it. */
    public boolean validate() {
        for (Cell[] row : mCells) {
            for (Cell cell : row) {
                cell.setValid(true);
            }
        }
        boolean valid = true;
        for (int a = 0; a < SUDOKU_SIZE; a++) {
            Cell[] row = new Cell[SUDOKU_SIZE];
            Cell[] column = new Cell[SUDOKU_SIZE];
            Cell[] box = new Cell[SUDOKU_SIZE];
            for (int b = 0; b < SUDOKU_SIZE; b++) {
                row[b] = mCells[a][b];
                column[b] = mCells[b][a];
                box[b] = mCells[a / 3 * 3 + b / 3][a % 3 * 3 + b % 3];
            }
            valid &= validateGroup(row) & validateGroup(column) & validateGroup(box);
        }
        return valid;
    }

    private static boolean validateGroup(Cell[] group) {
        boolean valid = true;
        for (Cell cell : group) {
            for (Cell other : group) {
                if (cell != other && cell.getValue() != 0 && cell.getValue() == other.getValue()) {
                    cell.setValid(false);
                    valid = false;
                }
            }
        }
        return valid;
    }

    /** True when every cell holds a value and none breaks the rules. */
    public boolean isCompleted() {
        for (Cell[] row : mCells) {
            for (Cell cell : row) {
                if (cell.getValue() == 0 || !cell.isValid()) {
                    return false;
                }
            }
        }
        return true;
    }
}
