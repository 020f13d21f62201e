/*
 * Runs on the main looper, so the tick and the view callbacks all happen on the UI thread. stop
 * cancels the pending tick without resetting the count, so a later start carries on from the time
 * left.
 */
package ru.raltevio.android;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts down a banner's TimeOut seconds on the UI thread, refreshing the banner's top bar each
 * second, and ends in the banner's onTimedOut. While paused the count stands still.
 */
class RalteVioTimer {
	private static final long SECOND = 1000;

	private final RalteVioView mView;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private int mTimeLeft;
	private boolean mPaused;
	private boolean mRunning;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			// Paused ticks still reschedule and refresh the bar but leave the count alone.
			// Example: with TimeOut 3 and no pause, the count goes 2, 1, 0, and onTimedOut comes
			// three seconds after start.
			if (!mPaused) {
				mTimeLeft--;
			}
			mView.updateTopBar();
			if (mTimeLeft <= 0) {
				mRunning = false;
				mView.onTimedOut();
			} else {
				mHandler.postDelayed(this, SECOND);
			}
		}
	};

	RalteVioTimer(RalteVioView view, RalteVioData data) {
		mView = view;
		mTimeLeft = data.getTimeOut();
	}

	void start() {
		// mRunning stops a second start from posting a second tick, which would make the count
		// fall twice as fast.
		if (!mRunning) {
			mRunning = true;
			mView.updateTopBar();
			mHandler.postDelayed(mTick, SECOND);
		}
	}

	void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mTick);
	}

	void setPaused(boolean paused) {
		mPaused = paused;
	}

	int getTimeLeft() {
		return mTimeLeft;
	}
}
