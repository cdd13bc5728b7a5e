/*
 * Maps SudokuGame objects to rows of a SQLite table and back. readGame builds a game from a cursor
 * row, restoring cells and undo history from their text forms. updateSudoku writes the same forms
 * back, so both must stay in step with CellCollection.serialize and
 * SudokuGame.serializeCommandStack. DatabaseHelper opens the file lazily: the first
 * getReadableDatabase or getWritableDatabase call runs onCreate when the file does not exist yet.
 */
package com.soldara.sudoku.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.soldara.sudoku.R;
import com.soldara.sudoku.core.CellCollection;
import com.soldara.sudoku.core.SudokuGame;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The folders and puzzles. The database is created on first use with the four level folders,
 * 1 easy to 4 expert, and the puzzles of R.raw.puzzles, ten a folder in level order.
 */
public class SudokuDatabase {
    private static final String DATABASE_NAME = "sudoku.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing files, not onCreate.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String FOLDER_TABLE = "folder";
    private static final String SUDOKU_TABLE = "sudoku";
    private static final String[] FOLDER_NAMES = {"easy", "medium", "hard", "expert"};
    private static final int PUZZLES_PER_FOLDER = 10;

    private final DatabaseHelper mOpenHelper;

    public SudokuDatabase(Context context) {
        mOpenHelper = new DatabaseHelper(context);
    }

    /** The folder's games, ordered by id. */
    public List<SudokuGame> getLevels(long folderId) {
        List<SudokuGame> games = new ArrayList<>();
        // The folder id is passed as a ? argument, and rows are ordered by _id, ascending by SQL
        // default; try-with-resources closes the cursor even if readGame throws.
        try (Cursor c = mOpenHelper.getReadableDatabase().query(SUDOKU_TABLE, null,
                SudokuColumns.FOLDER_ID + "=?", new String[]{String.valueOf(folderId)}, null, null,
                SudokuColumns._ID)) {
            while (c.moveToNext()) {
                games.add(readGame(c));
            }
        }
        return games;
    }

    /** The game with the id, or null. */
    public SudokuGame getSudoku(long sudokuId) {
        try (Cursor c = mOpenHelper.getReadableDatabase().query(SUDOKU_TABLE, null,
                SudokuColumns._ID + "=?", new String[]{String.valueOf(sudokuId)}, null, null, null)) {
            // moveToFirst is false when no row matches; _ID is the primary key, so at most one row
            // can match.
            return c.moveToFirst() ? readGame(c) : null;
        }
    }

    /**
     * Columns are found by name; getColumnIndexOrThrow throws IllegalArgumentException if one is
     * missing. The created and last_played columns are not read back.
     */
    private static SudokuGame readGame(Cursor c) {
        SudokuGame game = new SudokuGame();
        game.setId(c.getLong(c.getColumnIndexOrThrow(SudokuColumns._ID)));
        // The stored state is set directly; the game's clock stays stopped until resume is called.
        game.setState(c.getInt(c.getColumnIndexOrThrow(SudokuColumns.STATE)));
        game.setTime(c.getLong(c.getColumnIndexOrThrow(SudokuColumns.TIME)));
        game.setFinished(c.getInt(c.getColumnIndexOrThrow(SudokuColumns.IS_FINISHED)) != 0);
        game.setNote(c.getString(c.getColumnIndexOrThrow(SudokuColumns.PUZZLE_NOTE)));
        // setCells must come before deserializeCommandStack, which looks up the newest entry's
        // cell in the cells; with no cells set, a non-empty history would fail there.
        game.setCells(CellCollection.deserialize(c.getString(c.getColumnIndexOrThrow(SudokuColumns.DATA))));
        game.deserializeCommandStack(c.getString(c.getColumnIndexOrThrow(SudokuColumns.COMMAND_STACK)));
        return game;
    }

    /** Writes the game's state, time, cells, note and undo history, and the time it was last played. */
    public void updateSudoku(SudokuGame game) {
        ContentValues values = new ContentValues();
        values.put(SudokuColumns.STATE, game.getState());
        // getTime includes the running period, so saving mid-play stores the time played so far
        // without pausing the game.
        values.put(SudokuColumns.TIME, game.getTime());
        values.put(SudokuColumns.DATA, game.getCells().serialize());
        values.put(SudokuColumns.PUZZLE_NOTE, game.getNote());
        values.put(SudokuColumns.COMMAND_STACK, game.serializeCommandStack());
        values.put(SudokuColumns.LAST_PLAYED, System.currentTimeMillis());
        // Nothing is inserted for an unknown id; update just changes zero rows.
        mOpenHelper.getWritableDatabase().update(SUDOKU_TABLE, values, SudokuColumns._ID + "=?",
                new String[]{String.valueOf(game.getId())});
    }

    /** Marks the game finished; true when a row was updated. */
    public boolean updateSudokuFinished(SudokuGame game) {
        ContentValues values = new ContentValues();
        values.put(SudokuColumns.IS_FINISHED, 1);
        return mOpenHelper.getWritableDatabase().update(SUDOKU_TABLE, values, SudokuColumns._ID + "=?",
                new String[]{String.valueOf(game.getId())}) > 0;
    }

    /** Closes the database; the next query opens it again. */
    public void close() {
        mOpenHelper.close();
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        private final Context mContext;

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            mContext = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // SQLiteOpenHelper runs onCreate in a transaction, so if reading the puzzles throws,
            // the tables and folders are rolled back and creation is tried again on the next open.
            db.execSQL("CREATE TABLE " + FOLDER_TABLE + " ("
                    + FolderColumns._ID + " INTEGER PRIMARY KEY,"
                    + FolderColumns.NAME + " TEXT,"
                    + FolderColumns.CREATED + " INTEGER)");
            db.execSQL("CREATE TABLE " + SUDOKU_TABLE + " ("
                    + SudokuColumns._ID + " INTEGER PRIMARY KEY,"
                    + SudokuColumns.FOLDER_ID + " INTEGER,"
                    + SudokuColumns.CREATED + " INTEGER,"
                    + SudokuColumns.STATE + " INTEGER,"
                    + SudokuColumns.TIME + " INTEGER,"
                    + SudokuColumns.LAST_PLAYED + " INTEGER,"
                    + SudokuColumns.DATA + " TEXT,"
                    + SudokuColumns.PUZZLE_NOTE + " TEXT,"
                    + SudokuColumns.IS_FINISHED + " INTEGER,"
                    + SudokuColumns.COMMAND_STACK + " TEXT)");
            long now = System.currentTimeMillis();
            for (int i = 0; i < FOLDER_NAMES.length; i++) {
                ContentValues values = new ContentValues();
                // Ids are set explicitly because the puzzle rows below compute their folder id by
                // arithmetic rather than looking it up.
                values.put(FolderColumns._ID, i + 1);
                values.put(FolderColumns.NAME, FOLDER_NAMES[i]);
                values.put(FolderColumns.CREATED, now);
                db.insert(FOLDER_TABLE, null, values);
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    mContext.getResources().openRawResource(R.raw.puzzles)))) {
                String line;
                int index = 0;
                // Each line must hold at least 81 digits; fromPuzzle reads the first 81 characters
                // and throws on a shorter line.
                while ((line = reader.readLine()) != null) {
                    ContentValues values = new ContentValues();
                    // index 0 to 9 give folder 1, and 10 to 19 give folder 2; the post-increment
                    // advances index once per line.
                    values.put(SudokuColumns.FOLDER_ID, index++ / PUZZLES_PER_FOLDER + 1);
                    values.put(SudokuColumns.CREATED, now);
                    values.put(SudokuColumns.STATE, SudokuGame.GAME_STATE_NOT_STARTED);
                    values.put(SudokuColumns.TIME, 0);
                    // Puzzles are stored in the cell text form, not as raw digits, so readGame can
                    // deserialize every row the same way.
                    values.put(SudokuColumns.DATA, CellCollection.fromPuzzle(line).serialize());
                    values.put(SudokuColumns.IS_FINISHED, 0);
                    values.put(SudokuColumns.COMMAND_STACK, "");
                    db.insert(SUDOKU_TABLE, null, values);
                }
            } catch (IOException e) {
                // The checked IOException is rethrown unchecked, since onCreate cannot declare it;
                // this aborts creation.
                throw new RuntimeException(e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
