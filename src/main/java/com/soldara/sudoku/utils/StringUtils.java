package com.soldara.sudoku.utils;

import com.soldara.sudoku.R;
import com.soldara.sudoku.base.App;

public class StringUtils {
    private static final int[] LEVEL_TITLES = {R.string.level_easy, R.string.level_medium, R.string.level_hard,
            R.string.level_expert};

    /**
     * Folder ids run from 1 (easy) to 4 (expert); any other id has no title.
     */
    public static String getLevelTitle(int folderId) {
        if (folderId < 1 || folderId > LEVEL_TITLES.length) {
            return "";
        }
        return App.Companion.getContext().getString(LEVEL_TITLES[folderId - 1]);
    }
}
