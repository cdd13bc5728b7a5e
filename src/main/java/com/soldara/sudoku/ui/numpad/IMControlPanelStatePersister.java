/*
 * Saves and restores each input method's integer state in the app's default shared preferences.
 * saveState gives every method a bundle that writes through one shared editor, then applies that
 * editor once after all methods have written. restoreState gives out bundles with no editor, so
 * those bundles can only be read.
 */
package com.soldara.sudoku.ui.numpad;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * Keeps each input method's state in the preferences, under keys prefixed with the method's name,
 * so that it survives pause and resume.
 */
public class IMControlPanelStatePersister {
    /**
     * IMControlPanel's fully qualified class name. Every stored key starts with it, then a dot,
     * the method's name, a dot, and the method's own key.
     */
    private static final String PREFIX = IMControlPanel.class.getName();

    private final SharedPreferences mPreferences;

    public IMControlPanelStatePersister(Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void saveState(IMControlPanel controlPanel) {
        SharedPreferences.Editor editor = mPreferences.edit();
        for (InputMethod im : controlPanel.getInputMethods()) {
            // For a method whose class is IMNumPad and a key k, the value is stored under
            // "com.soldara.sudoku.ui.numpad.IMControlPanel.IMNumPad.k".
            im.onSaveState(new StateBundle(mPreferences, editor, PREFIX + "." + im.getInputMethodName() + "."));
        }
        // apply writes asynchronously. It runs once, so every method's values land in a single
        // edit.
        editor.apply();
    }

    public void restoreState(IMControlPanel controlPanel) {
        for (InputMethod im : controlPanel.getInputMethods()) {
            // The editor is null here, so putInt on a restore bundle throws NullPointerException.
            // Only getInt may be used.
            im.onRestoreState(new StateBundle(mPreferences, null, PREFIX + "." + im.getInputMethodName() + "."));
        }
    }

    /** One input method's view of the preferences: its keys get the method's prefix. */
    public static class StateBundle {
        private final SharedPreferences mPreferences;
        private final SharedPreferences.Editor mEditor;
        private final String mPrefix;

        StateBundle(SharedPreferences preferences, SharedPreferences.Editor editor, String prefix) {
            mPreferences = preferences;
            mEditor = editor;
            mPrefix = prefix;
        }

        /**
         * Reads the saved preferences, not the editor. A put made through the same bundle shows up
         * only after saveState has applied the edit.
         */
        public int getInt(String key, int defValue) {
            return mPreferences.getInt(mPrefix + key, defValue);
        }

        public void putInt(String key, int value) {
            mEditor.putInt(mPrefix + key, value);
        }
    }
}
