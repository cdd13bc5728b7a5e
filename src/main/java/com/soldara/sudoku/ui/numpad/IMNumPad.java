/*
 * Turns taps on a ten-key pad into value or note edits on the selected cell, and keeps the pad's
 * look in step with the game. initialize registers a cell-change listener, and
 * createControlPanelView inflates the pad and wires its buttons. onActivated and onCellSelected
 * track which cell the next tap edits. update redraws the mode switch and, when enabled, tints
 * digits used nine or more times and shows per-digit use counts. It runs on mode switches, on cell
 * changes while active, on restore and on theme change. The edit mode is the only state saved and
 * restored through the persister.
 */
package com.soldara.sudoku.ui.numpad;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.soldara.library.util.SPUtils;
import com.soldara.sudoku.R;
import com.soldara.sudoku.core.Cell;
import com.soldara.sudoku.core.CellCollection;
import com.soldara.sudoku.core.CellNote;
import com.soldara.sudoku.core.SudokuGame;
import com.soldara.sudoku.ui.widget.SudokuBoardView;
import com.soldara.sudoku.utils.AndroidUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class IMNumPad extends InputMethod {
    /**
     * Values held in mEditMode: in value mode a digit is written into the cell, and in note mode
     * it toggles that digit in the cell's note.
     */
    private static final int MODE_EDIT_VALUE = 0;
    private static final int MODE_EDIT_NOTE = 1;
    private View.OnClickListener mUndoClickListener;
    private View.OnClickListener mPauseClickListener;
    private View.OnClickListener mTipClickListener;
    private View mControlPanel;
    /**
     * The cell the next digit tap edits. It is taken from the board in onActivated and replaced in
     * onCellSelected; while it is null, digit taps do nothing.
     */
    private Cell mSelectedCell;
    private boolean moveCellSelectionOnPress = true;
    /**
     * Both flags are read in update(). When both are false, the use counts are not fetched at all.
     */
    private boolean mHighlightCompletedValues = true;
    private boolean mShowNumberTotals = false;
    private int mEditMode = MODE_EDIT_VALUE;
    /**
     * Keys 1 to 9 map to the digit buttons and key 0 to the delete button. Each key is also stored
     * as its button's tag, which the click listener reads back.
     */
    private Map<Integer, RelativeLayout> mNumberButtons;
    /**
     * Use-count labels exist for digits 1 to 9 only; the delete key has none.
     */
    private Map<Integer, TextView> mNumberTipButtons;
    private ImageView mSwitchNumNoteButton;
    private TextView switch_tip_count;
    private TextView switch_pause;
    private ImageView iv_pause;
    private TextView tv_mark;
    /**
     * Taps are ignored once the game is completed. Example: in note mode, tapping 5 on a cell
     * whose note holds 5 removes it, and tapping again adds it back. Tapping delete (tag 0) clears
     * the whole note.
     */
    private View.OnClickListener mNumberButtonClick = new View.OnClickListener() {
        public void onClick(View v) {
            if (mGame.getState() == SudokuGame.GAME_STATE_COMPLETED) {
                return;
            }

            int number = (Integer) v.getTag();

            Cell selectedCell = mSelectedCell;
            if (selectedCell != null) {
                switch (mEditMode) {
                    case MODE_EDIT_VALUE:
                        // Tag 0 comes from the delete button, so in value mode delete writes value
                        // 0 through the same setCellValue call used for digits.
                        if (number >= 0 && number <= 9) {
                            mGame.setCellValue(selectedCell, number);

                            // The selection moves only after a value is set, never after a note
                            // edit.
                            if (isMoveCellSelectionOnPress()) {
                                mBoard.moveCellSelectionRight();
                            }
                        }
                        break;

                    case MODE_EDIT_NOTE:
                        if (number == 0) {
                            mGame.setCellNote(selectedCell, CellNote.EMPTY);
                        } else if (number > 0 && number <= 9) {
                            CellNote note = selectedCell.getNote();
                            mGame.setCellNote(selectedCell, note.toggleNumber(number));
                        }


                        break;
                }
            }
        }
    };
    /**
     * Fires on any change to the game's cells, including changes not made through this pad. While
     * the method is inactive, its views are left alone until onActivated calls update().
     */
    private CellCollection.OnChangeListener mOnCellsChangeListener = () -> {
        if (mActive) {
            update();
        }
    };

    public void setUndoClickListener(View.OnClickListener undoClickListener) {
        this.mUndoClickListener = undoClickListener;
    }

    public void setPauseClickListener(View.OnClickListener pauseClickListener) {
        this.mPauseClickListener = pauseClickListener;
    }

    public void setTipClickListener(View.OnClickListener tipClickListener) {
        this.mTipClickListener = tipClickListener;
    }

    private boolean isMoveCellSelectionOnPress() {
        return moveCellSelectionOnPress;
    }

    public void setMoveCellSelectionOnPress(boolean moveOnPress) {
        moveCellSelectionOnPress = moveOnPress;
    }

    public boolean getHighlightCompletedValues() {
        return mHighlightCompletedValues;
    }

    public void setHighlightCompletedValues(boolean highlightEntries) {
        mHighlightCompletedValues = highlightEntries;
    }

    public boolean getShowNumberTotals() {
        return mShowNumberTotals;
    }

    public void setShowNumberTotals(boolean showNumberTotals) {
        mShowNumberTotals = showNumberTotals;
    }


    @Override
    protected void initialize(Context context, IMControlPanel controlPanel, SudokuGame game, SudokuBoardView board) {
        super.initialize(context, controlPanel, game, board);

        CellCollection cells = game.getCells();
        // The listener sits on the game's cell collection, so a change to any cell, from any code
        // path, refreshes the pad.
        cells.addOnChangeListener(mOnCellsChangeListener);
    }

    @Override
    protected View createControlPanelView() {
        // Inflated without a parent, so the caller decides where the view goes. Each call replaces
        // all cached views and rebuilds both button maps.
        mControlPanel = LayoutInflater.from(mContext).inflate(R.layout.im_numpad, null);
        mNumberButtons = new HashMap<Integer, RelativeLayout>();
        mNumberTipButtons = new HashMap<Integer, TextView>();
        mNumberButtons.put(1, mControlPanel.findViewById(R.id.btn_keypad_1));
        mNumberButtons.put(2, mControlPanel.findViewById(R.id.btn_keypad_2));
        mNumberButtons.put(3, mControlPanel.findViewById(R.id.btn_keypad_3));
        mNumberButtons.put(4, mControlPanel.findViewById(R.id.btn_keypad_4));
        mNumberButtons.put(5, mControlPanel.findViewById(R.id.btn_keypad_5));
        mNumberButtons.put(6, mControlPanel.findViewById(R.id.btn_keypad_6));
        mNumberButtons.put(7, mControlPanel.findViewById(R.id.btn_keypad_7));
        mNumberButtons.put(8, mControlPanel.findViewById(R.id.btn_keypad_8));
        mNumberButtons.put(9, mControlPanel.findViewById(R.id.btn_keypad_9));
        mNumberButtons.put(0, mControlPanel.findViewById(R.id.btn_keypad_delete));

        mNumberTipButtons.put(1, mControlPanel.findViewById(R.id.tv_keypad_tip_1));
        mNumberTipButtons.put(2, mControlPanel.findViewById(R.id.tv_keypad_tip_2));
        mNumberTipButtons.put(3, mControlPanel.findViewById(R.id.tv_keypad_tip_3));
        mNumberTipButtons.put(4, mControlPanel.findViewById(R.id.tv_keypad_tip_4));
        mNumberTipButtons.put(5, mControlPanel.findViewById(R.id.tv_keypad_tip_5));
        mNumberTipButtons.put(6, mControlPanel.findViewById(R.id.tv_keypad_tip_6));
        mNumberTipButtons.put(7, mControlPanel.findViewById(R.id.tv_keypad_tip_7));
        mNumberTipButtons.put(8, mControlPanel.findViewById(R.id.tv_keypad_tip_8));
        mNumberTipButtons.put(9, mControlPanel.findViewById(R.id.tv_keypad_tip_9));

        // The tag lets the single shared listener tell which digit was pressed.
        for (Integer key : mNumberButtons.keySet()) {
            RelativeLayout button = mNumberButtons.get(key);
            if (button != null) {
                button.setTag(key);
                button.setOnClickListener(mNumberButtonClick);
            }
        }
        // Keypad backgrounds follow the system dark setting at creation time; updateTheme repeats
        // this choice when the theme changes.
        if (AndroidUtils.isDarkModel()) {
            for (Integer key : mNumberButtons.keySet()) {
                RelativeLayout button = mNumberButtons.get(key);
                if (button != null) {
                    button.setBackgroundResource(R.drawable.btn_keypad_bg_dark);
                }
            }
        } else {
            for (Integer key : mNumberButtons.keySet()) {
                RelativeLayout button = mNumberButtons.get(key);
                if (button != null) {
                    button.setBackgroundResource(R.drawable.btn_keypad_bg);
                }
            }
        }

        mSwitchNumNoteButton = mControlPanel.findViewById(R.id.switch_pen);
        tv_mark = mControlPanel.findViewById(R.id.tv_mark);
        LinearLayout switch_num_note = mControlPanel.findViewById(R.id.ly_mark);
        // Switching between value and note mode is ignored unless the game is in play.
        switch_num_note.setOnClickListener(view -> {
            if (mGame.getState() == SudokuGame.GAME_STATE_PLAYING) {
                mEditMode = (mEditMode == MODE_EDIT_VALUE) ? MODE_EDIT_NOTE : MODE_EDIT_VALUE;
                update();
            }

        });
        LinearLayout switch_undo = mControlPanel.findViewById(R.id.ly_undo);
        // The undo, pause and tip listeners are read from their fields here, so their setters must
        // be called before the view is created. A later setter call does not reach the already
        // wired buttons.
        switch_undo.setOnClickListener(mUndoClickListener);
        switch_tip_count = mControlPanel.findViewById(R.id.switch_tip_count);
        // Shows the tip count stored in SPUtils; setTipCountText later updates both this label and
        // the stored value.
        switch_tip_count.setText(String.format(Locale.getDefault(), "%s", SPUtils.getInstance().getTipCount()));
        LinearLayout ly_pause = mControlPanel.findViewById(R.id.ly_pause);
        iv_pause = mControlPanel.findViewById(R.id.iv_pause);
        switch_pause = mControlPanel.findViewById(R.id.switch_pause);
        ly_pause.setOnClickListener(mPauseClickListener);
        LinearLayout switch_tip = mControlPanel.findViewById(R.id.ly_tip);
        switch_tip.setOnClickListener(mTipClickListener);

        return mControlPanel;
    }

    @Override
    protected void onActivated() {
        // update() runs first, so the pad shows the current mode and counts before the selected
        // cell is taken from the board.
        update();

        mSelectedCell = mBoard.getSelectedCell();
    }

    @Override
    protected void onCellSelected(Cell cell) {
        mSelectedCell = cell;
    }

    private void update() {
        // The icon and label colour depend on both the dark setting and the mode. Note mode uses
        // the same icon and colour in either theme.
        if (AndroidUtils.isDarkModel()) {
            switch (mEditMode) {
                case MODE_EDIT_VALUE:
                    mSwitchNumNoteButton.setImageResource(R.drawable.ic_pen_dark);
                    tv_mark.setTextColor(ContextCompat.getColor(mContext, R.color.mark_text_dark));
                    break;
                case MODE_EDIT_NOTE:
                    mSwitchNumNoteButton.setImageResource(R.drawable.ic_note_mode);
                    tv_mark.setTextColor(ContextCompat.getColor(mContext, R.color.mark_text_note));

                    break;
            }
        } else {
            switch (mEditMode) {
                case MODE_EDIT_VALUE:
                    mSwitchNumNoteButton.setImageResource(R.drawable.ic_pen);
                    tv_mark.setTextColor(ContextCompat.getColor(mContext, R.color.mark_text));
                    break;
                case MODE_EDIT_NOTE:
                    mSwitchNumNoteButton.setImageResource(R.drawable.ic_note_mode);
                    tv_mark.setTextColor(ContextCompat.getColor(mContext, R.color.mark_text_note));

                    break;
            }
        }


        // Optimization - only get values use counts IF they will actually be used
        Map<Integer, Integer> valuesUseCount = null;
        if (mHighlightCompletedValues || mShowNumberTotals) {
            valuesUseCount = mGame.getCells().getValuesUseCount();
        }

        // valuesUseCount is non-null here because the fetch above ran for the same flag. Example:
        // if digit 4 appears 9 times, its entry is 9 >= 9, so button 4's background gets the
        // multiply filter; at 8 uses the filter is cleared.
        if (mHighlightCompletedValues) {
            for (Map.Entry<Integer, Integer> entry : valuesUseCount.entrySet()) {
                boolean isComplete = entry.getValue() >= 9;
                RelativeLayout btnNum = mNumberButtons.get(entry.getKey());
                if (isComplete) {
                    if (btnNum != null)
                        btnNum.getBackground().setColorFilter(0xff16b3bb, PorterDuff.Mode.MULTIPLY);
                } else {
                    // The filter must be cleared explicitly, because a background keeps its tint
                    // across update calls until it is removed.
                    if (btnNum != null)
                        btnNum.getBackground().setColorFilter(null);
                }
            }
        }

        if (mShowNumberTotals) {
            // Counts are written only for keys that have a label; any key without one, such as 0,
            // is skipped.
            for (Map.Entry<Integer, Integer> entry : valuesUseCount.entrySet()) {
                TextView tvNum = mNumberTipButtons.get(entry.getKey());
                if (tvNum != null)
                    tvNum.setText(String.format("%s", entry.getValue()));
            }
        }
    }

    @Override
    protected void onSaveState(IMControlPanelStatePersister.StateBundle outState) {
        // Only the edit mode is persisted; onActivated takes the selected cell afresh from the
        // board.
        outState.putInt("editMode", mEditMode);
    }

    @Override
    protected void onRestoreState(IMControlPanelStatePersister.StateBundle savedState) {
        // Falls back to value mode when nothing was saved. update() is skipped before the view
        // exists, because it touches views created in createControlPanelView.
        mEditMode = savedState.getInt("editMode", MODE_EDIT_VALUE);

        if (isInputMethodViewCreated()) {
            update();
        }
    }

    /**
     * status == 1 selects one text and icon pair; every other value selects the other.
     */
    public void setPauseStatus(int status) {
        if (status == 1) {
            switch_pause.setText(mContext.getString(R.string.resume));
            iv_pause.setImageResource(R.drawable.ic_play);
        } else {
            switch_pause.setText(mContext.getString(R.string.pause));
            iv_pause.setImageResource(R.drawable.ic_pause);
        }
    }

    @Override
    public void updateTheme(boolean isDark) {
        if (AndroidUtils.isDarkModel()) {
            mControlPanel.setBackgroundColor(ContextCompat.getColor(mContext, R.color.numpad_bg_dark));

        } else {
            mControlPanel.setBackgroundColor(ContextCompat.getColor(mContext, R.color.numpad_bg));
        }
        if (AndroidUtils.isDarkModel()) {
            switch (mEditMode) {
                case MODE_EDIT_VALUE:
                    mSwitchNumNoteButton.setImageResource(R.drawable.ic_pen_dark);
                    tv_mark.setTextColor(ContextCompat.getColor(mContext, R.color.mark_text_dark));
                    break;
                case MODE_EDIT_NOTE:
                    mSwitchNumNoteButton.setImageResource(R.drawable.ic_note_mode);
                    tv_mark.setTextColor(ContextCompat.getColor(mContext, R.color.mark_text_note));
                    break;
            }
        } else {
            switch (mEditMode) {
                case MODE_EDIT_VALUE:
                    mSwitchNumNoteButton.setImageResource(R.drawable.ic_pen);
                    tv_mark.setTextColor(ContextCompat.getColor(mContext, R.color.mark_text));
                    break;
                case MODE_EDIT_NOTE:
                    mSwitchNumNoteButton.setImageResource(R.drawable.ic_note_mode);
                    tv_mark.setTextColor(ContextCompat.getColor(mContext, R.color.mark_text_note));
                    break;
            }
        }
        // Setting the background resource replaces each button's drawable, so the same
        // dark-or-light choice made at creation is applied again.
        if (AndroidUtils.isDarkModel()) {
            for (Integer key : mNumberButtons.keySet()) {
                RelativeLayout button = mNumberButtons.get(key);
                if (button != null) {
                    button.setBackgroundResource(R.drawable.btn_keypad_bg_dark);
                }
            }
        } else {
            for (Integer key : mNumberButtons.keySet()) {
                RelativeLayout button = mNumberButtons.get(key);
                if (button != null) {
                    button.setBackgroundResource(R.drawable.btn_keypad_bg);
                }
            }
        }
        // The new backgrounds carry no tint, so update() marks the completed digits again.
        update();
    }

    /**
     * Shows the new count and stores it in SPUtils, so a later createControlPanelView shows the
     * same number.
     */
    public void setTipCountText(int tip) {
        switch_tip_count.setText(String.format("%s", tip));
        SPUtils.getInstance().setTipCount(tip);

    }
}
