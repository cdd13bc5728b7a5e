package com.soldara.sudoku.ui.numpad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.soldara.sudoku.core.SudokuGame;
import com.soldara.sudoku.ui.widget.SudokuBoardView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the input methods (the number pad at index 0), shows the active one's view and passes the
 * board's cell selections on to it.
 */
public class IMControlPanel extends LinearLayout {
    public static final int INPUT_METHOD_NUMPAD = 0;

    private final List<InputMethod> mInputMethods = new ArrayList<>();
    private InputMethod mActiveMethod;

    public IMControlPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(SudokuBoardView board, SudokuGame game) {
        board.setOnCellSelectedListener(cell -> {
            if (mActiveMethod != null) {
                mActiveMethod.onCellSelected(cell);
            }
        });
        InputMethod numPad = new IMNumPad();
        numPad.initialize(getContext(), this, game, board);
        mInputMethods.add(INPUT_METHOD_NUMPAD, numPad);
    }

    public InputMethod getInputMethod(int index) {
        return mInputMethods.get(index);
    }

    List<InputMethod> getInputMethods() {
        return mInputMethods;
    }

    /** Shows and activates the first enabled input method. Its view is added to the panel only once. */
    public void activateFirstInputMethod() {
        for (InputMethod im : mInputMethods) {
            if (im.isEnabled()) {
                if (!im.isInputMethodViewCreated()) {
                    addView(im.getInputMethodView(), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                }
                mActiveMethod = im;
                im.activate();
                return;
            }
        }
    }

    /** Deactivates the active method, so it ignores cell changes until activated again. */
    public void pause() {
        if (mActiveMethod != null) {
            mActiveMethod.deactivate();
            mActiveMethod = null;
        }
    }

    public void updateTheme(boolean isDark) {
        for (InputMethod im : mInputMethods) {
            if (im.isInputMethodViewCreated()) {
                im.updateTheme(isDark);
            }
        }
    }
}
