/*
 * Ticks on the main looper's Handler and tracks running time across start and stop pairs. Each
 * stop adds the span since the last start to mAccumulated. Each tick reports mAccumulated plus the
 * current span. saveState and restoreState carry the tick count and mAccumulated through a Bundle.
 */
package com.soldara.sudoku.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Calls step on the main thread every interval while it runs. step returning true stops it.
 */
public abstract class Timer {
    private final long mInterval;
    /**
     * Bound to the main looper, so step always runs on the UI thread, whatever thread built the
     * timer.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mRunning;
    private int mCount;
    private long mAccumulated;
    private long mStartedAt;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            // For example, with 5000 ms accumulated and a start at uptime 10000, a tick at 11000
            // reports 6000. uptimeMillis stops during deep sleep, so that time is not counted.
            if (step(++mCount, mAccumulated + SystemClock.uptimeMillis() - mStartedAt)) {
                stop();
            } else {
                // The next tick is queued after step returns, so tick times drift. The reported
                // time still comes from the clock.
                mHandler.postDelayed(this, mInterval);
            }
        }
    };

    public Timer(long intervalMs) {
        mInterval = intervalMs;
    }

    /** count is the number of ticks so far, time the running time in ms. */
    protected abstract boolean step(int count, long time);

    public void start() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        mStartedAt = SystemClock.uptimeMillis();
        // The first tick comes one interval after start, not right away.
        mHandler.postDelayed(mTick, mInterval);
    }

    public void stop() {
        if (!mRunning) {
            return;
        }
        mRunning = false;
        // Adds the finished span before the pending tick is removed.
        mAccumulated += SystemClock.uptimeMillis() - mStartedAt;
        mHandler.removeCallbacks(mTick);
    }

    public void saveState(Bundle outState) {
        // The span since the last start is added to mAccumulated only by stop, so a save taken
        // while running leaves that span out.
        outState.putInt("timer_count", mCount);
        outState.putLong("timer_time", mAccumulated);
    }

    public void restoreState(Bundle inState) {
        mCount = inState.getInt("timer_count");
        mAccumulated = inState.getLong("timer_time");
    }
}
