/*
 * Binds each SudokuGame to a level tile showing its id, a lock icon and up to three stars. The
 * tile's look depends on the game's state, its time and the previous game in the list. Tapping a
 * tile opens PlayActivity with the game's id and the adapter's folderId. Unlock depends on the
 * neighbour read from mData by layout position, so the list order decides which levels open.
 */
package com.soldara.sudoku.ui.adapter

import android.app.Activity
import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldara.sudoku.R
import com.soldara.sudoku.core.SudokuGame
import com.soldara.sudoku.ui.activity.PlayActivity
import kotlinx.android.synthetic.main.item_sudoku_level.view.*

class LevelAdapter(list: List<SudokuGame>?, val folderId: Long) :
    BaseQuickAdapter<SudokuGame, BaseViewHolder>(R.layout.item_sudoku_level, list) {

    // A null game leaves the view untouched, including its click listener.
    override fun convert(helper: BaseViewHolder, game: SudokuGame?) {
        if (game == null) return
        val view = helper.itemView

        view.tv_id.text = game.id.toString()

        //这里要根据state变更背景或者fg. 游戏存在第一次进入未加锁找不到对应的state
        when(game.state){
            // A game in progress is unlocked and shows three empty stars.
            SudokuGame.GAME_STATE_PLAYING -> {
                view.isEnabled = true
                view.iv_lock.visibility = View.GONE
                view.rl_star.visibility = View.VISIBLE
                view.iv_star01.setImageResource(R.drawable.ic_star_empty)
                view.iv_star02.setImageResource(R.drawable.ic_star_empty)
                view.iv_star03.setImageResource(R.drawable.ic_star_empty)
            }
            SudokuGame.GAME_STATE_COMPLETED -> {
                view.isEnabled = true
                view.iv_lock.visibility = View.GONE
                view.rl_star.visibility = View.VISIBLE
                // Stars come from time against 180000 (3*60*1000) and 360000 (6*60*1000). For
                // example, 400000 earns one star, 200000 earns two and 100000 earns three. A time
                // of 0 or less matches no branch, so no star image is set here.
                when{
                    game.time > 6 * 60 * 1000 -> {
                        view.iv_star01.setImageResource(R.drawable.ic_star_full)
                        view.iv_star02.setImageResource(R.drawable.ic_star_empty)
                        view.iv_star03.setImageResource(R.drawable.ic_star_empty)
                    }
                    // The range is inclusive, so exactly 180000 or exactly 360000 earns two stars.
                    game.time in 3 * 60 * 1000..6 * 60 * 1000 -> {
                        view.iv_star01.setImageResource(R.drawable.ic_star_full)
                        view.iv_star02.setImageResource(R.drawable.ic_star_full)
                        view.iv_star03.setImageResource(R.drawable.ic_star_empty)
                    }
                    game.time > 0 -> {
                        view.iv_star01.setImageResource(R.drawable.ic_star_full)
                        view.iv_star02.setImageResource(R.drawable.ic_star_full)
                        view.iv_star03.setImageResource(R.drawable.ic_star_full)
                    }
                }
            }
            else -> {
                // Games with any other state, such as one never opened, start with the stars
                // hidden.
                view.rl_star.visibility = View.GONE
                // A tile unlocks when the game just before it is completed or finished. Otherwise
                // it is disabled and shows the lock.
                if(helper.layoutPosition-1>=0){
                    val lastGame = mData[helper.layoutPosition-1]
                    if(lastGame.state == SudokuGame.GAME_STATE_COMPLETED || lastGame.isFinished){
                        view.isEnabled = true
                        view.iv_lock.visibility = View.GONE
                        view.rl_star.visibility = View.VISIBLE
                        view.iv_star01.setImageResource(R.drawable.ic_star_empty)
                        view.iv_star02.setImageResource(R.drawable.ic_star_empty)
                        view.iv_star03.setImageResource(R.drawable.ic_star_empty)
                    }else{
                        view.isEnabled = false
                        view.iv_lock.visibility = View.VISIBLE
                    }
                }
                // The first tile has no predecessor, so it is always unlocked with empty stars.
                if(helper.layoutPosition==0){
                    view.isEnabled = true
                    view.iv_lock.visibility = View.GONE
                    view.rl_star.visibility = View.VISIBLE
                    view.iv_star01.setImageResource(R.drawable.ic_star_empty)
                    view.iv_star02.setImageResource(R.drawable.ic_star_empty)
                    view.iv_star03.setImageResource(R.drawable.ic_star_empty)
                }

            }
        }
        // Locked tiles are disabled, which keeps taps from reaching this listener.
        view.setOnClickListener {
            playSudoku(game.id)
        }
    }

    private fun playSudoku(position: Long) {
        val intent = Intent(mContext, PlayActivity::class.java)
        intent.putExtra("sudoku_id", position)
        intent.putExtra("folder_id", folderId)
        // Only when mContext is an Activity does the launch play the custom enter and exit
        // animation.
        mContext.startActivity(intent)
        (mContext as? Activity)?.overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit)
    }
}
