/*
 * Column name constants for a puzzle table, with BaseColumns' _ID and _COUNT. Each constant holds
 * only the column name, so queries and inserts that share a constant stay in step.
 */
package com.soldara.sudoku.db;

import android.provider.BaseColumns;

public abstract class SudokuColumns implements BaseColumns {
    public static final String CREATED = "created";
    public static final String FOLDER_ID = "folder_id";
    public static final String TIME = "time";
    public static final String STATE = "state";
    public static final String DATA = "data";
    public static final String PUZZLE_NOTE = "puzzle_note";
    public static final String IS_FINISHED = "is_finished";
    public static final String COMMAND_STACK = "command_stack";
    public static final String LAST_PLAYED = "last_played";
}
