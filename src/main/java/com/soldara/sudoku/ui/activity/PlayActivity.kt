/*
 * Runs one sudoku game on screen. It loads a puzzle by id from SudokuDatabase on a fresh launch,
 * or rebuilds it from a saved Bundle, then starts or resumes it and hands it to the board view and
 * the input control panel. Listeners on the number pad handle undo, pause behind a resume overlay,
 * and solving the selected cell, and three top buttons handle restart, settings and theme. A
 * GameTimer refreshes the time label through updateTime. onPause writes the game to the database
 * and onResume reapplies preferences, and a puzzle solved without the solver plays a chained win
 * animation.
 */
package com.soldara.sudoku.ui.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager

import com.afollestad.materialdialogs.MaterialDialog
import com.soldara.library.theme.DarkModeSwitchActivity
import com.soldara.library.util.BtnUtils
import com.soldara.library.util.SPUtils
import com.soldara.library.util.StatusBarUtils
import com.soldara.sudoku.R
import com.soldara.sudoku.core.SudokuGame
import com.soldara.sudoku.db.SudokuDatabase
import com.soldara.sudoku.rxjavafun.RxTransformer
import com.soldara.sudoku.ui.numpad.IMControlPanel
import com.soldara.sudoku.ui.numpad.IMControlPanelStatePersister
import com.soldara.sudoku.ui.numpad.IMNumPad
import com.soldara.sudoku.ui.widget.SudokuBoardView
import com.soldara.sudoku.utils.AndroidUtils
import com.soldara.sudoku.utils.StringUtils
import com.soldara.sudoku.utils.TimeFormat
import com.soldara.sudoku.utils.Timer

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.lang.ref.WeakReference

/**
 * Holds the game, board, control panel and timer as nullable fields that initViews fills, so most
 * calls go through ?. and do nothing when a lookup came back null.
 */
class PlayActivity : DarkModeSwitchActivity() {
    var mIMNumPad: IMNumPad? = null
    /**
     * Stopped on pause, on solve, in onPause and before saving state, and started again by
     * resumeViews, restart and resume.
     */
    var mGameTimer: GameTimer? = null
    /**
     * Gates every timer start, the solve-time timer stop and the label's visibility. Nothing in
     * this class assigns it after initialisation.
     */
    var mShowTime = true
    private var mDatabase: SudokuDatabase? = null
    private var mGuiHandler: Handler? = null
    var mSudokuGame: SudokuGame? = null
    /**
     * Read only by onWindowFocusChanged.
     */
    private var mFullScreen = false
    private var tv_level: TextView? = null
    /**
     * Keeps -1 only until initViews. After that a missing "folder_id" extra gives 0.
     */
    private var folderId: Int = -1
    private var mRootLayout: ViewGroup? = null
    private var mIMControlPanelStatePersister: IMControlPanelStatePersister? = null
    private var mIMControlPanel: IMControlPanel? = null
    var mSudokuBoard: SudokuBoardView? = null
    private var mTimeLabel: TextView? = null
    /**
     * A snapshot from SPUtils at construction, which resumeViews refreshes.
     */
    private var tipCount = SPUtils.getInstance().tipCount
    /**
     * A copy of the dark-mode flag taken when the activity is built. The theme button flips this
     * copy and stores it.
     */
    private var isDark = isDarkMode()
    /**
     * Holds the subscription for the database finish write, which onDestroy disposes.
     */
    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is applied before setContentView, so the inflated views take it.
        AndroidUtils.setThemeFromPreferences(this)
        setContentView(R.layout.activity_play_v2)
        supportActionBar?.hide()
        initViews(savedInstanceState)
        // The same colouring as initTheme, except that the board and control panel are not told
        // the theme here.
        if (isDarkMode()) {
            mRootLayout?.setBackgroundColor(ContextCompat.getColor(this, R.color.mainBgColorDark))
            findViewById<LinearLayout>(R.id.ll_resume)?.setBackgroundColor(ContextCompat.getColor(this, R.color.mainBgColorDark))
            StatusBarUtils.setStatusColor(this, false, false, R.color.mainBgColorDark)
            findViewById<ImageView>(R.id.iv_resume).setImageResource(R.drawable.ic_resume_dark)
        } else {
            StatusBarUtils.setStatusColor(this, false, true, R.color.mainBgColor)
            mRootLayout?.setBackgroundColor(ContextCompat.getColor(this, R.color.mainBgColor))
            findViewById<LinearLayout>(R.id.ll_resume)?.setBackgroundColor(ContextCompat.getColor(this, R.color.mainBgColor))
            findViewById<ImageView>(R.id.iv_resume).setImageResource(R.drawable.ic_resume_light)
        }
    }

    private fun initViews(bundle: Bundle?) {
        mRootLayout = findViewById(R.id.root_layout)
        mSudokuBoard = findViewById(R.id.sudoku_board)
        mIMControlPanel = findViewById(R.id.input_method_control_panel)
        mTimeLabel = findViewById(R.id.time)
        tv_level = findViewById(R.id.tv_level)
        // Opened per activity and closed in onDestroy.
        mDatabase = SudokuDatabase(applicationContext)
        mGameTimer = GameTimer(this)
        mGuiHandler = Handler()

        // The extra is read as a Long and cut to Int, so a missing extra becomes 0.
        folderId = intent.getLongExtra("folder_id", 0L).toInt()

        // A fresh launch reads the game from the database. A recreated activity rebuilds both game
        // and timer from the bundle written by onSaveInstanceState, and the database is not read.
        if (bundle == null) {
            val sudokuId = intent.getLongExtra(EXTRA_SUDOKU_ID, 0)
            // A missing id extra looks up id 0. A null result leaves mSudokuGame null, and the
            // board and listener are then never set.
            mSudokuGame = mDatabase?.getSudoku(sudokuId)
        } else {
            mSudokuGame = SudokuGame()
            mSudokuGame?.restoreState(bundle)
            mGameTimer?.restoreState(bundle)
        }

        // A loaded game not yet started is started and one in play is resumed. A game already
        // completed is shown read-only.
        if (mSudokuGame?.state == SudokuGame.GAME_STATE_NOT_STARTED) {
            mSudokuGame?.start()
        } else if (mSudokuGame?.state == SudokuGame.GAME_STATE_PLAYING) {
            mSudokuGame?.resume()
        }

        // Checked after start/resume, so only a game stored as completed locks the board.
        if (mSudokuGame?.state == SudokuGame.GAME_STATE_COMPLETED) {
            mSudokuBoard?.setReadOnly(true)
        }

        // The solved listener is attached only to a non-null game, which is why onSolvedListener
        // can use !!.
        mSudokuGame?.apply {
            mSudokuBoard?.setGame(this)
            setOnPuzzleSolvedListener(onSolvedListener)
        }

        // The panel gets the board and game before its numpad input method is fetched below.
        mIMControlPanel?.initialize(mSudokuBoard, mSudokuGame)
        mIMControlPanelStatePersister = IMControlPanelStatePersister(this)

        // The number pad is expected to be an IMNumPad. A method of another type throws
        // ClassCastException here, while a null one leaves mIMNumPad null.
        mIMNumPad = mIMControlPanel?.getInputMethod(IMControlPanel.INPUT_METHOD_NUMPAD) as IMNumPad?
        mIMNumPad?.setUndoClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (BtnUtils.isValidClick()) {
                    if (mSudokuGame?.state == SudokuGame.GAME_STATE_COMPLETED) {
                        return
                    }
                    mSudokuGame?.undo()
                    // After undo, selection jumps to the cell the game reports as last changed, if
                    // there is one.
                    selectLastChangedCell()
                }
            }
        })

        mIMNumPad?.setPauseClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (BtnUtils.isValidClick()) {
                    if (mSudokuGame?.state == SudokuGame.GAME_STATE_COMPLETED) {
                        return
                    }
                    // Pause order: pause the game, lock the board, set pad status 1, stop the
                    // timer, then show the overlay. Resuming mirrors these steps with status 2.
                    mSudokuGame?.pause()
                    mSudokuBoard?.setReadOnly(true)
                    mIMNumPad?.setPauseStatus(1)
                    mGameTimer?.stop()
                    findViewById<LinearLayout>(R.id.ll_resume).visibility = View.VISIBLE
                    // The resume overlay's listener is set again on every pause. It restarts play
                    // only if the game is paused, but it hides the overlay in every case.
                    findViewById<LinearLayout>(R.id.ll_resume).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            if (BtnUtils.isValidClick()) {
                                // Any state other than GAME_STATE_NOT_STARTED only hides the
                                // overlay, leaving the board read-only and the timer stopped.
                                if (mSudokuGame?.state == SudokuGame.GAME_STATE_NOT_STARTED) {
                                    mSudokuGame?.resume()
                                    mSudokuBoard?.setReadOnly(false)
                                    mIMNumPad?.setPauseStatus(2)
                                    mGameTimer?.start()
                                }
                                findViewById<LinearLayout>(R.id.ll_resume).visibility = View.GONE
                            }
                        }
                    })
                }
            }
        })

        mIMNumPad?.setTipClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (BtnUtils.isValidClick()) {
                    if (mSudokuGame?.state == SudokuGame.GAME_STATE_COMPLETED) {
                        return
                    }
                    val selectedCell = mSudokuBoard?.selectedCell
                    // A hint needs a selected cell that is editable and a game whose isSolvable is
                    // true. Otherwise the click does nothing.
                    if (selectedCell == null || !selectedCell.isEditable) return
                    val sudokuGame = mSudokuGame
                    if (sudokuGame == null || !sudokuGame.isSolvable) return
                    sudokuGame.solveCell(selectedCell)
                }
            }
        })

        // Initial selection is the last changed cell, or the top-left cell (0, 0) when nothing has
        // changed yet.
        val lastChangedCell = mSudokuGame?.lastChangedCell
        if (lastChangedCell != null) {
            mSudokuBoard?.moveCellSelectionTo(lastChangedCell.rowIndex, lastChangedCell.columnIndex)
        } else {
            mSudokuBoard?.moveCellSelectionTo(0, 0)
        }
        findViewById<ImageView>(R.id.iv_restart).setOnClickListener {
            if (BtnUtils.isValidClick()) {
                showRestartDialog()
            }
        }
        findViewById<ImageView>(R.id.iv_settings).setOnClickListener {
            if (BtnUtils.isValidClick()) {
                startActivity(Intent(this@PlayActivity, SettingsActivity::class.java))
            }
        }

        if (isDarkMode()) {
            findViewById<ImageView>(R.id.iv_theme).setImageResource(R.drawable.ic_theme_dark)
        } else {
            findViewById<ImageView>(R.id.iv_theme).setImageResource(R.drawable.ic_theme_light)
        }
        // Toggles the local isDark copy, swaps the icon and stores the flag under "dark_mode".
        // initTheme then recolours using isDarkMode(), not isDark.
        findViewById<ImageView>(R.id.iv_theme).setOnClickListener {
            if (BtnUtils.isValidClick()) {
                if (isDark) {
                    isDark = false
                    findViewById<ImageView>(R.id.iv_theme).setImageResource(R.drawable.ic_theme_light)
                } else {
                    isDark = true
                    findViewById<ImageView>(R.id.iv_theme).setImageResource(R.drawable.ic_theme_dark)
                }
                SPUtils.getInstance().putBoolean("dark_mode", isDark)
                initTheme()
            }
        }
    }

    /**
     * Restarting resets and starts the game on the same board and unlocks it. The timer restarts
     * only when mShowTime is true.
     */
    private fun showRestartDialog() {
        val dialog = MaterialDialog(this)
        dialog.apply {
            cornerRadius(12f)
            title(R.string.dialog_restart_title)
            message(R.string.dialog_restart_desc)
            positiveButton {
                mSudokuGame?.reset()
                mSudokuGame?.start()
                mSudokuBoard?.setReadOnly(false)
                if (mShowTime) {
                    mGameTimer?.start()
                }
                dismiss()
            }
            negativeButton {
                dismiss()
            }
        }
        dialog.show()
    }

    /**
     * Pushes the current theme into the board and control panel, then recolours the root, resume
     * overlay, status bar and resume icon.
     */
    private fun initTheme() {
        mSudokuBoard?.updateTheme(isDarkMode())
        mIMControlPanel?.updateTheme(isDarkMode())
        if (isDarkMode()) {
            mRootLayout?.setBackgroundColor(ContextCompat.getColor(this, R.color.mainBgColorDark))
            findViewById<LinearLayout>(R.id.ll_resume)?.setBackgroundColor(ContextCompat.getColor(this, R.color.mainBgColorDark))
            StatusBarUtils.setStatusColor(this, false, false, R.color.mainBgColorDark)
            findViewById<ImageView>(R.id.iv_resume).setImageResource(R.drawable.ic_resume_dark)

        } else {
            StatusBarUtils.setStatusColor(this, false, true, R.color.mainBgColor)
            mRootLayout?.setBackgroundColor(ContextCompat.getColor(this, R.color.mainBgColor))
            findViewById<LinearLayout>(R.id.ll_resume)?.setBackgroundColor(ContextCompat.getColor(this, R.color.mainBgColor))
            findViewById<ImageView>(R.id.iv_resume).setImageResource(R.drawable.ic_resume_light)
        }
    }

    override fun onResume() {
        super.onResume()
        resumeViews()
    }

    /**
     * Runs on every onResume, so preference changes made in SettingsActivity take effect on
     * return.
     */
    private fun resumeViews() {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        // All highlight preferences default to true when they have never been set.
        mSudokuBoard?.setHighlightWrongVals(sharedPreferences.getBoolean("highlight_wrong_values", true))
        mSudokuBoard?.setHighlightTouchedCell(sharedPreferences.getBoolean("highlight_touched_cell", true))
        mSudokuBoard?.setHighlightSimilarCell(sharedPreferences.getBoolean("highlight_similar_cells", true))
        // Only a game not completed is resumed and has its timer restarted, and not while the
        // pause overlay is up: its click or back resumes play.
        if (mSudokuGame?.state != SudokuGame.GAME_STATE_COMPLETED && findViewById<LinearLayout>(R.id.ll_resume).visibility != View.VISIBLE) {
            mSudokuGame?.resume()
            if (mShowTime) {
                mGameTimer?.start()
            }
        }
        mTimeLabel?.setVisibility(if (mShowTime) View.VISIBLE else View.GONE)
        mIMNumPad?.setEnabled(true)
        mIMNumPad?.setMoveCellSelectionOnPress(false)
        mIMNumPad?.setHighlightCompletedValues(sharedPreferences.getBoolean("highlight_completed_values", true))
        mIMNumPad?.setShowNumberTotals(false)
        // The first input method is activated before the persisted panel state is restored, so a
        // saved state overrides that default.
        mIMControlPanel?.activateFirstInputMethod()
        mIMControlPanel?.let { controlPanel ->
            mIMControlPanelStatePersister?.restoreState(controlPanel)
        }
        mSudokuBoard?.invokeOnCellSelected()
        // Draws the time once right away instead of waiting for the timer's first step.
        updateTime()

        // The level title comes from folderId, which is 0 when the launch had no folder extra.
        tv_level?.text = StringUtils.getLevelTitle(folderId)
        mIMNumPad?.setTipCountText(SPUtils.getInstance().tipCount)
        tipCount = SPUtils.getInstance().tipCount
    }

    /**
     * In full-screen mode, gaining focus clears FLAG_FORCE_NOT_FULLSCREEN after 1000 ms and
     * relayouts the root.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && mFullScreen) {
            mGuiHandler?.postDelayed(object : Runnable {
                override fun run() {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                    mRootLayout?.requestLayout()
                }
            }, 1000)
        }
    }

    /**
     * The game is written to the database on every pause, before super.onPause. The panel state
     * saved here is what resumeViews restores.
     */
    override fun onPause() {
        mSudokuGame?.let { sudokuGame ->
            mDatabase?.updateSudoku(sudokuGame)
        }
        mGameTimer?.stop()
        mIMControlPanel?.pause()
        mIMControlPanel?.let { controlPanel ->
            mIMControlPanelStatePersister?.saveState(controlPanel)
        }
        super.onPause()
    }

    /**
     * The finish-write subscription is disposed before the database is closed.
     */
    override fun onDestroy() {
        disposable?.dispose()
        mDatabase?.close()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The timer is stopped and a game in play is paused before saving, so the bundle holds a
        // paused game and the time at this moment.
        mGameTimer?.stop()
        if (mSudokuGame?.state == SudokuGame.GAME_STATE_PLAYING) {
            mSudokuGame?.pause()
        }
        // Game and timer state go into the same bundle that initViews restores when its bundle is
        // non-null.
        mSudokuGame?.saveState(outState)

        mGameTimer?.saveState(outState)
    }

    /**
     * Leaves the selection where it is when the game has no last changed cell.
     */
    private fun selectLastChangedCell() {
        val lastChangedCell = mSudokuGame?.lastChangedCell
        if (lastChangedCell != null) {
            mSudokuBoard?.moveCellSelectionTo(lastChangedCell.rowIndex, lastChangedCell.columnIndex)
        }
    }

    /**
     * Stops the timer only when mShowTime is true and always locks the board. The win page shows
     * only when usedSolver() is false, so a game for which it is true just ends locked.
     */
    private val onSolvedListener = object : SudokuGame.OnPuzzleSolvedListener {
        override fun onPuzzleSolved() {
            if (mShowTime) {
                mGameTimer?.stop()
            }
            mSudokuBoard?.setReadOnly(true)
            if (!mSudokuGame!!.usedSolver()) {
                showWinPage()
            }
        }
    }

    private fun showWinPage() {
        // The emitter checks isDisposed only before the write. It emits the update's result only
        // when both game and database exist, and completes either way. Both the result and any
        // error are ignored by the empty subscriber lambdas.
        disposable = Observable.create<Boolean> {
            if (!it.isDisposed) {
                val finished = mSudokuGame?.let { game -> mDatabase?.updateSudokuFinished(game) }
                if (finished != null) {
                    it.onNext(finished)
                }
                it.onComplete()
            }
        }.compose(RxTransformer.observable2Main())
                .subscribe({
                }, {
                })

        // The win overlay covers the board while the chain below plays.
        findViewById<LinearLayout>(R.id.ll_win).visibility = View.VISIBLE
        // Its click listener is set now, before the view is made visible.
        findViewById<CardView>(R.id.tv_win_continue).setOnClickListener {
            if (BtnUtils.isValidClick()) {
                finish()
            }
        }

        // The first set runs 600 ms: the trophy image drops from translationY -1500 to 0 while the
        // text image shrinks from 2x to 1x and fades in from alpha 0.
        val ofTranslationY = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_win), "translationY", -1500f, 0f)
        val ofScaleX = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_win_text), "scaleX", 2f, 1f)
        val ofScaleY = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_win_text), "scaleY", 2f, 1f)
        val ofAlpha = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_win_text), "alpha", 0f, 1f)

        val animatorSet = AnimatorSet()
        animatorSet.duration = 600
        // All four animators share the set's 600 ms duration because they are joined with with().
        animatorSet.play(ofScaleX).with(ofScaleY).with(ofAlpha).with(ofTranslationY)
        animatorSet.start()

        val ofScaleX2 = ObjectAnimator.ofFloat(findViewById<TextView>(R.id.tv_win_time_key), "scaleX", 2f, 1f)
        val ofScaleY2 = ObjectAnimator.ofFloat(findViewById<TextView>(R.id.tv_win_time_key), "scaleY", 2f, 1f)
        val ofAlpha2 = ObjectAnimator.ofFloat(findViewById<TextView>(R.id.tv_win_time_key), "alpha", 0f, 1f)
        val set2 = AnimatorSet()
        set2.duration = 400
        set2.play(ofScaleX2).with(ofScaleY2).with(ofAlpha2)

        // Added after start(), which still works because the set can only end on a later frame.
        // Its end reveals the time key and starts set2.
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator?) {
            }

            override fun onAnimationEnd(p0: Animator?) {
                findViewById<TextView>(R.id.tv_win_time_key).visibility = View.VISIBLE
                set2.start()
            }

            override fun onAnimationCancel(p0: Animator?) {

            }

            override fun onAnimationStart(p0: Animator?) {

            }

        })

        // Each later step scales from 2x to 1x and fades in. The chain runs 600 + 400 + 400 + 500
        // = 1900 ms from start to the continue button.
        val ofScaleXV = ObjectAnimator.ofFloat(findViewById<TextView>(R.id.tv_win_time_value), "scaleX", 2f, 1f)
        val ofScaleYV = ObjectAnimator.ofFloat(findViewById<TextView>(R.id.tv_win_time_value), "scaleY", 2f, 1f)
        val ofAlphaV = ObjectAnimator.ofFloat(findViewById<TextView>(R.id.tv_win_time_value), "alpha", 0f, 1f)
        val setV = AnimatorSet()
        setV.duration = 400
        setV.play(ofScaleXV).with(ofScaleYV).with(ofAlphaV)

        set2.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator?) {
            }

            override fun onAnimationEnd(p0: Animator?) {
                // The time text is filled only now, from the game's time, which stops changing
                // once the solve stops the timer.
                findViewById<TextView>(R.id.tv_win_time_value).text = TimeFormat.format(mSudokuGame!!.time)
                findViewById<TextView>(R.id.tv_win_time_value).visibility = View.VISIBLE
                setV.start()
            }

            override fun onAnimationCancel(p0: Animator?) {

            }

            override fun onAnimationStart(p0: Animator?) {

            }

        })

        val ofScaleXC = ObjectAnimator.ofFloat(findViewById<CardView>(R.id.tv_win_continue), "scaleX", 2f, 1f)
        val ofScaleYC = ObjectAnimator.ofFloat(findViewById<CardView>(R.id.tv_win_continue), "scaleY", 2f, 1f)
        val ofAlphaC = ObjectAnimator.ofFloat(findViewById<CardView>(R.id.tv_win_continue), "alpha", 0f, 1f)
        val setC = AnimatorSet()
        setC.duration = 500
        setC.play(ofScaleXC).with(ofScaleYC).with(ofAlphaC)
        // The last link reveals the continue card, whose click finishes the activity.
        setV.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator?) {
            }

            override fun onAnimationEnd(p0: Animator?) {
                findViewById<CardView>(R.id.tv_win_continue).visibility = View.VISIBLE
                setC.start()
            }

            override fun onAnimationCancel(p0: Animator?) {

            }

            override fun onAnimationStart(p0: Animator?) {

            }

        })
    }

    /**
     * Called from every timer step and once from resumeViews. It writes the game's time to the
     * label when mShowTime is true and clears the window title in both branches.
     */
    fun updateTime() {
        if (mShowTime) {
            if (mTimeLabel != null) {
                // The !! throws if no game was loaded while the label exists and mShowTime is
                // true.
                mTimeLabel!!.text = TimeFormat.format(mSudokuGame!!.time)
            }
            title = ""
        } else {
            title = ""
        }
    }

    /**
     * Holds the activity only through a WeakReference, so a pending step after the activity is
     * collected does nothing. Every step returns false.
     */
    class GameTimer(activity: PlayActivity) : Timer(1000) {
        private var mRef: WeakReference<PlayActivity>? = null

        init {
            mRef = WeakReference(activity)
        }

        override fun step(count: Int, time: Long): Boolean {
            mRef?.get()?.updateTime()
            return false
        }

    }

    /**
     * With the resume overlay showing, back hides it and runs the same resume steps as clicking
     * the overlay. Otherwise it leaves the screen.
     */
    override fun onBackPressed() {
        if (findViewById<LinearLayout>(R.id.ll_resume).visibility == View.VISIBLE) {
            findViewById<LinearLayout>(R.id.ll_resume).visibility = View.GONE
            if (mSudokuGame?.state == SudokuGame.GAME_STATE_NOT_STARTED) {
                mSudokuGame?.resume()
                mSudokuBoard?.setReadOnly(false)
                mIMNumPad?.setPauseStatus(2)
                mGameTimer?.start()
            }
        } else {
            finish()
        }
    }

    /**
     * The exit transition is applied after super.finish() for every finish, including the win
     * page's continue button.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_no_anim, R.anim.slide_out_right_anim)
    }

    companion object {
        /**
         * Key of the Long puzzle id that initViews reads on a fresh launch.
         */
        const val EXTRA_SUDOKU_ID = "sudoku_id"
    }
}
