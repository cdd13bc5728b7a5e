/*
 * Draws a game's cells in three passes: selection highlights behind everything, then values and
 * pencil notes, then grid lines on top. One listener field redraws the view whenever the cell
 * collection reports a change. Every change of selection, by touch or by the move methods, goes to
 * the single OnCellSelectedListener. Until setGame is called, only the background is drawn and
 * touches are refused.
 */
package com.soldara.sudoku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.soldara.sudoku.core.Cell;
import com.soldara.sudoku.core.CellCollection;
import com.soldara.sudoku.core.CellNote;
import com.soldara.sudoku.core.SudokuGame;
import com.soldara.sudoku.utils.AndroidUtils;

/**
 * Draws the 9 x 9 board of a game and lets the player select a cell by touch. The board is
 * redrawn on every change of the game's cells.
 */
public class SudokuBoardView extends View {
    /**
     * The 3 x 3 boxes and note slots below use a fixed divisor of 3, so the grid math fits a SIZE
     * of 9.
     */
    private static final int SIZE = CellCollection.SUDOKU_SIZE;

    public interface OnCellSelectedListener {
        void onCellSelected(Cell cell);
    }

    private CellCollection mCells;
    private Cell mSelectedCell;
    private boolean mReadonly = false;
    private boolean mHighlightWrongVals = true;
    private boolean mHighlightTouchedCell = true;
    private boolean mHighlightSimilarCells = true;
    private OnCellSelectedListener mOnCellSelectedListener;
    private float mCellWidth;
    private float mCellHeight;

    private final Paint mBackgroundPaint = new Paint();
    private final Paint mLinePaint = new Paint();
    private final Paint mSectorLinePaint = new Paint();
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValueReadonlyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValueInvalidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mNotePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTouchedPaint = new Paint();
    private final Paint mSimilarPaint = new Paint();
    private final Paint mSelectedPaint = new Paint();

    /**
     * Any cell change redraws the whole board. The listener is kept in a field so setGame always
     * registers this same instance.
     */
    private final CellCollection.OnChangeListener mOnCellsChangeListener = this::invalidate;

    public SudokuBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Box borders are 3 px wide. The ordinary line paint keeps Paint's default hairline width.
        mSectorLinePaint.setStrokeWidth(3);
        // Centre alignment makes each drawText x the middle of its cell or note slot.
        for (Paint paint : new Paint[]{mValuePaint, mValueReadonlyPaint, mValueInvalidPaint, mNotePaint}) {
            paint.setTextAlign(Paint.Align.CENTER);
        }
        // The first palette comes from AndroidUtils.isDarkModel. A later updateTheme call can swap
        // it.
        updateTheme(AndroidUtils.isDarkModel());
    }

    public void setGame(SudokuGame game) {
        mCells = game.getCells();
        mCells.addOnChangeListener(mOnCellsChangeListener);
        invalidate();
    }

    public void setReadOnly(boolean readOnly) {
        mReadonly = readOnly;
        invalidate();
    }

    public void setHighlightWrongVals(boolean highlight) {
        mHighlightWrongVals = highlight;
        invalidate();
    }

    public void setHighlightTouchedCell(boolean highlight) {
        mHighlightTouchedCell = highlight;
        invalidate();
    }

    public void setHighlightSimilarCell(boolean highlight) {
        mHighlightSimilarCells = highlight;
        invalidate();
    }

    public Cell getSelectedCell() {
        return mSelectedCell;
    }

    public void setOnCellSelectedListener(OnCellSelectedListener listener) {
        mOnCellSelectedListener = listener;
    }

    /** Tells the listener about the current selection again, e.g. after the input method changed. */
    public void invokeOnCellSelected() {
        if (mOnCellSelectedListener != null) {
            mOnCellSelectedListener.onCellSelected(mSelectedCell);
        }
    }

    public void moveCellSelectionTo(int row, int col) {
        // mCells is used without a null check, so setGame must have run first.
        selectCell(mCells.getCell(row, col));
    }

    /** Selects the next cell to the right, going on to the start of the next row (and from the last cell to the first). */
    public void moveCellSelectionRight() {
        if (mSelectedCell == null) {
            return;
        }
        // Takes the flat index plus one, modulo 81. For example, row 2, column 8 gives 2*9+8+1 =
        // 27, which is row 3, column 0. Row 8, column 8 gives 81 % 81 = 0, which wraps to row 0,
        // column 0.
        int index = (mSelectedCell.getRowIndex() * SIZE + mSelectedCell.getColumnIndex() + 1) % (SIZE * SIZE);
        moveCellSelectionTo(index / SIZE, index % SIZE);
    }

    private void selectCell(Cell cell) {
        mSelectedCell = cell;
        // The listener hears about the selection before the redraw. This path fires even when the
        // same cell is selected again; only touches filter out repeats.
        invokeOnCellSelected();
        invalidate();
    }

    /** Switches between the dark and the light palette. */
    public void updateTheme(boolean isDark) {
        if (isDark) {
            // The colours are in setColors' order: background, line, box line, value, given value,
            // wrong value, note, touched, similar, selected. The player's value colour is the same
            // in both palettes.
            setColors(0xFF2A2A2A, 0xFF4A4A4A, 0xFFBDBDBD, 0xFF16B3BB, 0xFFE0E0E0, 0xFFEF5350, 0xFF9E9E9E,
                    0xFF263A3B, 0xFF1F5457, 0xFF16787D);
        } else {
            setColors(0xFFFFFFFF, 0xFFBDBDBD, 0xFF333333, 0xFF16B3BB, 0xFF333333, 0xFFE53935, 0xFF757575,
                    0xFFE6F4F5, 0xFFB9E8EB, 0xFF8FD9DD);
        }
        invalidate();
    }

    private void setColors(int background, int line, int sectorLine, int value, int valueReadonly, int valueInvalid,
                           int note, int touched, int similar, int selected) {
        mBackgroundPaint.setColor(background);
        mLinePaint.setColor(line);
        mSectorLinePaint.setColor(sectorLine);
        mValuePaint.setColor(value);
        mValueReadonlyPaint.setColor(valueReadonly);
        mValueInvalidPaint.setColor(valueInvalid);
        mNotePaint.setColor(note);
        mTouchedPaint.setColor(touched);
        mSimilarPaint.setColor(similar);
        mSelectedPaint.setColor(selected);
    }

    /** The board stays square in the width it is given. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored. The board is always as tall as it is wide.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cell size is the padded-in area divided by 9. For example, 918 px wide with 9 px padding
        // on each side gives 100 px cells. Values are then 75 px tall and notes about 33 px.
        mCellWidth = (w - getPaddingLeft() - getPaddingRight()) / (float) SIZE;
        mCellHeight = (h - getPaddingTop() - getPaddingBottom()) / (float) SIZE;
        float textSize = mCellHeight * 0.75f;
        mValuePaint.setTextSize(textSize);
        mValueReadonlyPaint.setTextSize(textSize);
        mValueInvalidPaint.setTextSize(textSize);
        mNotePaint.setTextSize(mCellHeight / 3f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = mCellWidth * SIZE;
        float height = mCellHeight * SIZE;
        canvas.drawRect(left, top, left + width, top + height, mBackgroundPaint);
        // The background is drawn even with no game, so an empty board still shows its area.
        if (mCells == null) {
            return;
        }

        // Highlights are drawn only while a cell is selected.
        if (mSelectedCell != null) {
            int selRow = mSelectedCell.getRowIndex();
            int selCol = mSelectedCell.getColumnIndex();
            int selValue = mSelectedCell.getValue();
            for (int row = 0; row < SIZE; row++) {
                for (int col = 0; col < SIZE; col++) {
                    Paint paint = null;
                    // The first match wins: the selected cell, then cells with the same value,
                    // then cells in the same row, column or box. So a same-valued cell in the
                    // selected row gets the similar colour, not the touched colour.
                    if (row == selRow && col == selCol) {
                        paint = mSelectedPaint;
                    } else if (mHighlightSimilarCells && selValue != 0
                            && mCells.getCell(row, col).getValue() == selValue) {
                        // An empty selected cell (value 0) highlights no similar cells. Otherwise
                        // every other empty cell would match.
                        paint = mSimilarPaint;
                    } else if (mHighlightTouchedCell && (row == selRow || col == selCol
                            || (row / 3 == selRow / 3 && col / 3 == selCol / 3))) {
                        // Two cells share a box when both indices divided by 3 are equal. For
                        // example, rows 4 and 5 are both in box row 1.
                        paint = mTouchedPaint;
                    }
                    if (paint != null) {
                        float x = left + col * mCellWidth;
                        float y = top + row * mCellHeight;
                        canvas.drawRect(x, y, x + mCellWidth, y + mCellHeight, paint);
                    }
                }
            }
        }

        // ascent is negative, so this offset centres the glyph box vertically. For example, with a
        // height of 100, ascent -70 and descent 18, the baseline sits at 76. The glyph then spans
        // 6 to 94.
        float valueOffset = (mCellHeight - mValuePaint.ascent() - mValuePaint.descent()) / 2f;
        float noteWidth = mCellWidth / 3f;
        float noteHeight = mCellHeight / 3f;
        // Uses the same centring, but for a note slot a third of the cell high.
        float noteOffset = (noteHeight - mNotePaint.ascent() - mNotePaint.descent()) / 2f;
        for (int row = 0; row < SIZE; row++) {
            for (int col = 0; col < SIZE; col++) {
                Cell cell = mCells.getCell(row, col);
                float x = left + col * mCellWidth;
                float y = top + row * mCellHeight;
                int value = cell.getValue();
                if (value != 0) {
                    // Given cells always use the readonly paint, even when wrong. The invalid
                    // colour applies only to editable cells, and only while that highlight is on.
                    Paint paint = !cell.isEditable() ? mValueReadonlyPaint
                            : mHighlightWrongVals && !cell.isValid() ? mValueInvalidPaint : mValuePaint;
                    canvas.drawText(Integer.toString(value), x + mCellWidth / 2f, y + valueOffset, paint);
                } else {
                    CellNote note = cell.getNote();
                    if (!note.isEmpty()) {
                        for (int number = 1; number <= SIZE; number++) {
                            if (note.hasNumber(number)) {
                                // Number n-1 fills slot column n%3 and slot row n/3. So 1 is top
                                // left, 5 (n=4) is the centre, and 9 (n=8) is bottom right.
                                int n = number - 1;
                                canvas.drawText(Integer.toString(number), x + (n % 3) * noteWidth + noteWidth / 2f,
                                        y + (n / 3) * noteHeight + noteOffset, mNotePaint);
                            }
                        }
                    }
                }
            }
        }

        for (int i = 0; i <= SIZE; i++) {
            Paint paint = i % 3 == 0 ? mSectorLinePaint : mLinePaint;
            float x = left + i * mCellWidth;
            float y = top + i * mCellHeight;
            canvas.drawLine(x, top, x, top + height, paint);
            canvas.drawLine(left, y, left + width, y, paint);
        }
    }

    /** A touch selects the cell under it, unless the board is read-only. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false refuses the gesture's ACTION_DOWN, so Android sends this view none of
        // that gesture's later events.
        if (mReadonly || mCells == null) {
            return false;
        }
        int action = event.getAction();
        // DOWN, MOVE and UP all select, so dragging a finger moves the selection from cell to
        // cell.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // The int cast truncates toward zero. A touch up to one cell left of or above the
            // padding edge therefore also gives index 0.
            int col = (int) ((event.getX() - getPaddingLeft()) / mCellWidth);
            int row = (int) ((event.getY() - getPaddingTop()) / mCellHeight);
            // The padding checks drop those truncated touches. col and row below 9 drop touches in
            // the right or bottom padding.
            if (event.getX() >= getPaddingLeft() && event.getY() >= getPaddingTop() && col < SIZE && row < SIZE) {
                Cell cell = mCells.getCell(row, col);
                // Only a different cell notifies the listener, so moving within one cell gives no
                // repeat callbacks.
                if (cell != mSelectedCell) {
                    selectCell(cell);
                }
            }
        }
        // Once touches are enabled, every action is consumed, including ones that select nothing.
        return true;
    }
}
