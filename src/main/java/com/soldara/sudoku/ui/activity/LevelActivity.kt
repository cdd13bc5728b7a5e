/*
 * Shows the levels of one folder as a five-column grid and reloads them from DataApi each time the
 * screen resumes. onCreate reads the folder id from the launching intent and attaches a
 * LevelAdapter with no data to the RecyclerView. onStart colours the root and status bar for dark
 * or light mode. onResume asks DataApi for the folder's games and passes any non-null list to the
 * adapter, and onDestroy disposes that subscription and clears DataApi.
 */
package com.soldara.sudoku.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.soldara.library.ext.toast
import com.soldara.library.theme.DarkModeSwitchActivity
import com.soldara.library.util.StatusBarUtils
import com.soldara.sudoku.R
import com.soldara.sudoku.core.SudokuGame
import com.soldara.sudoku.ui.adapter.LevelAdapter
import com.soldara.sudoku.utils.AndroidUtils
import com.soldara.sudoku.utils.DataApi

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class LevelActivity : DarkModeSwitchActivity() {
    companion object {
        const val EXTRA_FOLDER_ID = "folder_id"
    }
    /**
     * Stays 0 until onCreate reads the extra; the hasExtra check keeps the getLongExtra default of
     * 0 from being used.
     */
    private var mFolderID = 0L
    private var mAdapter: LevelAdapter? = null
    private var disposable: Disposable? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidUtils.setThemeFromPreferences(this)
        setContentView(R.layout.activity_level)
        supportActionBar?.hide()
        // Without a folder id there is nothing to list, so the activity closes before any views
        // are set up.
        if (!intent.hasExtra(EXTRA_FOLDER_ID)) {
            finish()
            return
        }
        mFolderID = intent.getLongExtra(EXTRA_FOLDER_ID, 0)
        // The adapter starts with null data; scanLevels fills it later.
        mAdapter = LevelAdapter(null, mFolderID)
        val levelRecycleView = findViewById<RecyclerView>(R.id.level_list_view)
        if (null != levelRecycleView) {
            levelRecycleView.setHasFixedSize(true)
            levelRecycleView.overScrollMode = View.OVER_SCROLL_NEVER
            // With 5 columns, 12 levels fill rows of 5, 5 and 2.
            levelRecycleView.layoutManager = GridLayoutManager(this, 5)
            levelRecycleView.adapter = mAdapter
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the current mode is applied again when the user comes back to
        // this screen.
        if (isDarkMode()) {
            val levelRoot = findViewById<LinearLayout>(R.id.level_root)
            if (null != levelRoot) {
                levelRoot.setBackgroundColor(ContextCompat.getColor(this, R.color.nightColor))
            }
            StatusBarUtils.setStatusColor(this, false, false, R.color.nightColor)
        } else {
            StatusBarUtils.setStatusColor(this, false, true,
                R.color.normalColor
            )
            val levelRoot = findViewById<LinearLayout>(R.id.level_root)
            if (null != levelRoot) {
                levelRoot.setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.normalColor
                    )
                )
            }
        }
    }

    private fun scanLevels() {
        // Each resume starts a new request, and its handle replaces the one stored before.
        disposable = DataApi.getInstance()
                .getLevels(this, mFolderID, Consumer { list: List<SudokuGame>? ->
                    if (null != list) {
                        mAdapter?.setNewData(list)
                    }
                }, Consumer { error: Throwable ->
                    error.message?.let {
                        toast(this, it)
                    }
                })
    }

    public override fun onResume() {
        super.onResume()
        scanLevels()
    }

    override fun finish() {
        super.finish()
        // This also runs for the early finish in onCreate, so that exit uses the zoom-out
        // animation too.
        overridePendingTransition(R.anim.anim_nothing, R.anim.anim_zoom_out)
    }

    override fun onDestroy() {
        // Disposing before the clear and before super.onDestroy stops results from reaching the
        // adapter after teardown.
        disposable?.dispose()
        DataApi.getInstance().clear()
        super.onDestroy()
    }
}
