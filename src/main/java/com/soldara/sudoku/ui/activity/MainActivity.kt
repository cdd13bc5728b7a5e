/*
 * Shows the home screen with four difficulty entries and a settings entry, each starting its
 * screen only when BtnUtils.isValidClick returns true. On create it wires these listeners and
 * starts one network request whose result may raise a blocking dialog that passes a package name
 * to AppUtils.jumpGp. On every start it repaints the background, status bar, title and entries for
 * day or dark mode. The back key feeds a two-press exit whose volatile flag is shared with a timer
 * thread, and the request's subscription is kept in a field so onDestroy can dispose it.
 */
package com.soldara.sudoku.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.afollestad.materialdialogs.MaterialDialog
import com.soldara.library.ext.startActivity
import com.soldara.library.ext.toast
import com.soldara.library.theme.DarkModeSwitchActivity
import com.soldara.library.util.AppUtils
import com.soldara.library.util.BtnUtils
import com.soldara.library.util.StatusBarUtils
import com.soldara.library.util.activitymanager.AppManager
import com.soldara.sudoku.R
import com.soldara.sudoku.base.App
import com.soldara.sudoku.net.ApiService
import com.soldara.sudoku.rxjavafun.RxTransformer

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_main.*

import java.util.Timer
import java.util.TimerTask

class MainActivity : DarkModeSwitchActivity() {

    /**退出判断*/
    @Volatile
    private var mIsExit = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        initView()
        getDialogInfo()
    }

    private fun getDialogInfo() {
        // The subscription is stored for onDestroy; because the error handler is empty, a failed
        // request leaves the screen unchanged.
        disposable = App.apiService(ApiService::class.java).dialogInfo
            .compose(RxTransformer.observable2Main())
            .subscribe({
                if (it != null) {
                    // Only a dialog_state of exactly 1002 opens the dialog; any other value, or a
                    // null result, does nothing.
                    if (it.dialog_state == 1002) {
                        showChangeApkDialog(it.package_name)
                    }
                }
            }, {})
    }

    private fun showChangeApkDialog(packageName: String) {
        MaterialDialog(this).show {
            // With noAutoDismiss, cancelable(false) and cancelOnTouchOutside(false), the dialog
            // stays open after a positive click, on back and on outside touches.
            noAutoDismiss()
            title(R.string.tips)
            message(R.string.url_tips)
            positiveButton(R.string.ok)
            // A blank package name from the server, such as "" or "   ", is replaced by the fixed
            // default package before AppUtils.jumpGp is called.
            positiveButton(click = {
                val realPackageName = if (packageName.isBlank()) {
                    "com.zwgamenew.sudoku"
                } else {
                    packageName
                }
                AppUtils.jumpGp(this@MainActivity, realPackageName)
            })
            cancelable(false)
            cancelOnTouchOutside(false)
        }
    }

    override fun onStart() {
        super.onStart()
        // Because this runs on every start rather than once in onCreate, a mode change made while
        // the activity was stopped is applied when it is shown again.
        if (isDarkMode()) {
            // The root layout is looked up by id and null-checked, while the synthetic views are
            // used directly.
            val rootView = findViewById<RelativeLayout>(R.id.main_root)
            rootView?.setBackgroundColor(ContextCompat.getColor(this, R.color.main_layout_background_dark))
            StatusBarUtils.setStatusColor(this, false, false, R.color.main_layout_background_dark)
            tv_home_name.setTextColor(ContextCompat.getColor(this, R.color.text_color_2_dark))
            tv_level_easy.setBackgroundResource(R.drawable.level_item_bg_dark)
            tv_level_medium.setBackgroundResource(R.drawable.level_item_bg_dark)
            tv_level_hard.setBackgroundResource(R.drawable.level_item_bg_dark)
            tv_level_expert.setBackgroundResource(R.drawable.level_item_bg_dark)
            tv_level_settings.setBackgroundResource(R.drawable.level_item_bg_dark)
        } else {
            StatusBarUtils.setStatusColor(this, false, true, R.color.main_layout_background_day)
            val rootView = findViewById<RelativeLayout>(R.id.main_root)
            rootView?.setBackgroundColor(ContextCompat.getColor(this, R.color.main_layout_background_day))
            tv_home_name.setTextColor(ContextCompat.getColor(this, R.color.text_color_2_day))
            tv_level_easy.setBackgroundResource(R.drawable.level_item_bg_day)
            tv_level_medium.setBackgroundResource(R.drawable.level_item_bg_day)
            tv_level_hard.setBackgroundResource(R.drawable.level_item_bg_day)
            tv_level_expert.setBackgroundResource(R.drawable.level_item_bg_day)
            tv_level_settings.setBackgroundResource(R.drawable.level_item_bg_day)
        }
    }

    private fun initView() {

        tv_level_easy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (BtnUtils.isValidClick()) {
                    // folder_id is passed as a Long that depends on the entry clicked: 1 for easy,
                    // 2 for medium, 3 for hard, 4 for expert.
                    startActivity<LevelActivity>("folder_id" to 1L)
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out)
                }
            }

        })

        tv_level_medium.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (BtnUtils.isValidClick()) {
                    startActivity<LevelActivity>("folder_id" to 2L)
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out)
                }
            }
        })

        tv_level_hard.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (BtnUtils.isValidClick()) {
                    startActivity<LevelActivity>("folder_id" to 3L)
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out)
                }
            }
        })

        tv_level_expert.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (BtnUtils.isValidClick()) {
                    startActivity<LevelActivity>("folder_id" to 4L)
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out)
                }
            }
        })

        //设置
        tv_level_settings.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (BtnUtils.isValidClick()) {
                    // Settings is opened with an explicit Intent rather than the startActivity
                    // extension, so it is started without extras.
                    startActivity(Intent(this@MainActivity, SettingsActivity::class.java))
                }
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out)
            }

        })
    }

    /**
     * 双击退出
     */
    private fun exitByDoubleClick() {
        // The first press sets the flag and shows the hint, and a second press within 2000 ms
        // finds the flag still true and exits; a second press after 2 s shows the hint again.
        if (!mIsExit) {
            mIsExit = true
            toast(R.string.double_exit_tips)
            val timer = Timer()
            // Clears the flag after 2000 ms on the Timer's own thread, so a later single press
            // only shows the hint again, then ends that thread.
            timer.schedule(object : TimerTask() {
                override fun run() {
                    mIsExit = false
                    timer.cancel()
                }
            }, 2000)
        } else {
            // finish closes this screen first, and then AppManager's appExit is called.
            finish()
            AppManager.getAppManager().appExit()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is consumed by returning true, so the default back handling never closes
        // the activity on the first press; every other key goes to the superclass.
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                exitByDoubleClick()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private var disposable: Disposable? = null

    override fun onDestroy() {
        // Disposing before super.onDestroy stops a pending request from later delivering its
        // result and trying to open the dialog on a destroyed activity.
        disposable?.dispose()
        super.onDestroy()
    }
}
