/*
 * Application setup: onCreate fills the companion's context, initialises SPUtils, and creates the
 * HttpManager that apiService delegates to. Reading either lateinit property before onCreate has
 * run throws UninitializedPropertyAccessException.
 */
package com.soldara.sudoku.base

import android.app.Application
import android.content.Context
import com.soldara.library.util.SPUtils
import com.soldara.sudoku.net.HttpManager

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        context = applicationContext
        SPUtils.init(this)
        httpManager = HttpManager()
    }

    companion object {
        lateinit var context: Context
        private lateinit var httpManager: HttpManager

        fun <T> apiService(service: Class<T>): T = httpManager.getService(service)
    }
}
