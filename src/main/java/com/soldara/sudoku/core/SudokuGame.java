package com.soldara.sudoku.core;

import android.os.Bundle;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * One puzzle as it is played: its cells, state, play time and undo history.
 */
public class SudokuGame {
    public static final int GAME_STATE_PLAYING = 0;
    public static final int GAME_STATE_NOT_STARTED = 1;
    public static final int GAME_STATE_COMPLETED = 2;

    public interface OnPuzzleSolvedListener {
        void onPuzzleSolved();
    }

    private long mId;
    private int mState = GAME_STATE_NOT_STARTED;
    /** Time played up to the last pause, in ms. */
    private long mTime;
    /** When the running period began (uptime), or -1 while the time stands still. */
    private long mActiveFromTime = -1;
    private boolean mFinished;
    private String mNote;
    private CellCollection mCells;
    private final List<Command> mCommands = new ArrayList<>();
    private Cell mLastChangedCell;
    private boolean mUsedSolver;
    private int[] mSolution;
    private OnPuzzleSolvedListener mOnPuzzleSolvedListener;

    /** One undoable change: a value (type 'v') or a note (type 'n', old value as note bits). */
    private static class Command {
        final char type;
        final int row;
        final int column;
        final String old;

        Command(char type, int row, int column, String old) {
            this.type = type;
            this.row = row;
            this.column = column;
            this.old = old;
        }
    }

    public SudokuGame() {
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
    }

    /** Milliseconds played, including the running period since the last start or resume. */
    public long getTime() {
        return mActiveFromTime < 0 ? mTime : mTime + SystemClock.uptimeMillis() - mActiveFromTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public boolean isFinished() {
        return mFinished;
    }

    public void setFinished(boolean finished) {
        mFinished = finished;
    }

    /** The puzzle's own note (the puzzle_note column). */
    public String getNote() {
        return mNote;
    }

    public void setNote(String note) {
        mNote = note;
    }

    public CellCollection getCells() {
        return mCells;
    }

    public void setCells(CellCollection cells) {
        mCells = cells;
        mSolution = null;
    }

    public void setOnPuzzleSolvedListener(OnPuzzleSolvedListener listener) {
        mOnPuzzleSolvedListener = listener;
    }

    public void start() {
        resume();
    }

    /** Puts the game in play and lets the time run; a completed game stays completed. */
    public void resume() {
        if (mState == GAME_STATE_COMPLETED) {
            return;
        }
        mState = GAME_STATE_PLAYING;
        if (mActiveFromTime < 0) {
            mActiveFromTime = SystemClock.uptimeMillis();
        }
    }

    public void pause() {
        if (mState == GAME_STATE_COMPLETED) {
            return;
        }
        stopTime();
        mState = GAME_STATE_NOT_STARTED;
    }

    private void stopTime() {
        mTime = getTime();
        mActiveFromTime = -1;
    }

    /** Clears the player's values and notes, the undo history and the time. */
    public void reset() {
        for (int row = 0; row < CellCollection.SUDOKU_SIZE; row++) {
            for (int column = 0; column < CellCollection.SUDOKU_SIZE; column++) {
                Cell cell = mCells.getCell(row, column);
                if (cell.isEditable()) {
                    cell.setValue(0);
                }
                cell.setNote(CellNote.EMPTY);
            }
        }
        mCommands.clear();
        mLastChangedCell = null;
        mUsedSolver = false;
        mTime = 0;
        mActiveFromTime = -1;
        mState = GAME_STATE_NOT_STARTED;
    }

    /** Sets the value of an editable cell, undoably; a given cell is left unchanged. */
    public void setCellValue(Cell cell, int value) {
        if (!cell.isEditable() || cell.getValue() == value) {
            return;
        }
        mCommands.add(new Command('v', cell.getRowIndex(), cell.getColumnIndex(), String.valueOf(cell.getValue())));
        cell.setValue(value);
        mLastChangedCell = cell;
        checkSolved();
    }

    /** Sets the note of an editable cell, undoably; a given cell is left unchanged. */
    public void setCellNote(Cell cell, CellNote note) {
        if (!cell.isEditable() || cell.getNote().equals(note)) {
            return;
        }
        mCommands.add(new Command('n', cell.getRowIndex(), cell.getColumnIndex(), cell.getNote().toString()));
        cell.setNote(note);
        mLastChangedCell = cell;
    }

    public void undo() {
        if (mCommands.isEmpty()) {
            return;
        }
        Command command = mCommands.remove(mCommands.size() - 1);
        Cell cell = mCells.getCell(command.row, command.column);
        if (command.type == 'v') {
            cell.setValue(Integer.parseInt(command.old));
            checkSolved();
        } else {
            cell.setNote(CellNote.fromString(command.old));
        }
        mLastChangedCell = cell;
    }

    public Cell getLastChangedCell() {
        return mLastChangedCell;
    }

    private void checkSolved() {
        if (mState != GAME_STATE_COMPLETED && mCells.isCompleted()) {
            stopTime();
            mState = GAME_STATE_COMPLETED;
            if (mOnPuzzleSolvedListener != null) {
                mOnPuzzleSolvedListener.onPuzzleSolved();
            }
        }
    }

    /** Text form of the undo history, oldest first: type,row,column,old value per entry, joined by ';'. */
    public String serializeCommandStack() {
        StringBuilder sb = new StringBuilder();
        for (Command command : mCommands) {
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(command.type).append(',').append(command.row).append(',').append(command.column)
                    .append(',').append(command.old);
        }
        return sb.toString();
    }

    /** Restores the undo history from its text form; the newest entry's cell becomes the last changed cell. */
    public void deserializeCommandStack(String data) {
        mCommands.clear();
        mLastChangedCell = null;
        if (data == null || data.isEmpty()) {
            return;
        }
        for (String entry : data.split(";")) {
            String[] f = entry.split(",");
            mCommands.add(new Command(f[0].charAt(0), Integer.parseInt(f[1]), Integer.parseInt(f[2]), f[3]));
        }
        Command last = mCommands.get(mCommands.size() - 1);
        mLastChangedCell = mCells.getCell(last.row, last.column);
    }

    /** True when the given digits have a solution. */
    public boolean isSolvable() {
        return getSolution() != null;
    }

    /** Puts the solution's value into the cell as an undoable change and notes that the solver was used. */
    public void solveCell(Cell cell) {
        mUsedSolver = true;
        setCellValue(cell, getSolution()[cell.getRowIndex() * CellCollection.SUDOKU_SIZE + cell.getColumnIndex()]);
    }

    public boolean usedSolver() {
        return mUsedSolver;
    }

    private int[] getSolution() {
        if (mSolution == null) {
            int[] grid = new int[81];
            for (int i = 0; i < 81; i++) {
                Cell cell = mCells.getCell(i / 9, i % 9);
                grid[i] = cell.isEditable() ? 0 : cell.getValue();
            }
            if (givensFit(grid) && solve(grid, 0)) {
                mSolution = grid;
            }
        }
        return mSolution;
    }

    /** Backtracking over the empty cells from index i on; fills grid and returns true when solved. */
    private static boolean solve(int[] grid, int i) {
        while (i < 81 && grid[i] != 0) {
            i++;
        }
        if (i == 81) {
            return true;
        }
        int row = i / 9;
        int column = i % 9;
        for (int value = 1; value <= 9; value++) {
            if (fits(grid, row, column, value)) {
                grid[i] = value;
                if (solve(grid, i + 1)) {
                    return true;
                }
            }
        }
        grid[i] = 0;
        return false;
    }

    /** False when a given digit repeats in its row, column or box. */
    private static boolean givensFit(int[] grid) {
        for (int i = 0; i < 81; i++) {
            int value = grid[i];
            grid[i] = 0;
            boolean fits = value == 0 || fits(grid, i / 9, i % 9, value);
            grid[i] = value;
            if (!fits) {
                return false;
            }
        }
        return true;
    }

    private static boolean fits(int[] grid, int row, int column, int value) {
        for (int k = 0; k < 9; k++) {
            if (grid[row * 9 + k] == value || grid[k * 9 + column] == value
                    || grid[(row / 3 * 3 + k / 3) * 9 + column / 3 * 3 + k % 3] == value) {
                return false;
            }
        }
        return true;
    }

    public void saveState(Bundle outState) {
        outState.putLong("id", mId);
        outState.putInt("state", mState);
        outState.putLong("time", getTime());
        outState.putBoolean("is_finished", mFinished);
        outState.putString("note", mNote);
        outState.putString("cells", mCells.serialize());
        outState.putString("command_stack", serializeCommandStack());
        outState.putBoolean("used_solver", mUsedSolver);
    }

    public void restoreState(Bundle inState) {
        mId = inState.getLong("id");
        mState = inState.getInt("state");
        mTime = inState.getLong("time");
        mActiveFromTime = -1;
        mFinished = inState.getBoolean("is_finished");
        mNote = inState.getString("note");
        setCells(CellCollection.deserialize(inState.getString("cells")));
        deserializeCommandStack(inState.getString("command_stack"));
        mUsedSolver = inState.getBoolean("used_solver");
    }
}
