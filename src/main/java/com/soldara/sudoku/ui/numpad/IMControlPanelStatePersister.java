package com.soldara.sudoku.ui.numpad;

import android.content.Context;

// SKELETON: API contract only, to be written for real.
public class IMControlPanelStatePersister {
    public IMControlPanelStatePersister(Context context) { }

    public void saveState(IMControlPanel controlPanel) { }

    public void restoreState(IMControlPanel controlPanel) { }

    public static class StateBundle {
        public int getInt(String key, int defValue) { return defValue; }

        public void putInt(String key, int value) { }
    }
}
