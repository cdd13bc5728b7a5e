/*
 * Column name constants for a folder table, with BaseColumns' _ID and _COUNT.
 */
package com.soldara.sudoku.db;

import android.provider.BaseColumns;

public abstract class FolderColumns implements BaseColumns {
    public static final String NAME = "name";
    public static final String CREATED = "created";
}
