/*
 * Holds process-wide state for the ad views in static fields; the class cannot be instantiated.
 * init must run before setUserId, because setUserId writes to the preferences that init opens.
 * init also sets up the cache manager, loads any stored user id and starts the media check. When
 * that check ends, onMediaCheckFinished tells every view registered through waitForMediaCheck,
 * then forgets them all.
 */
package ru.raltevio.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Global state shared by all banners: the WebView cache entries, the stored user id and the media
 * check. init runs once; views that need the media check wait here until it ends.
 */
final class AdManager {
	private static final String PREFERENCES = "raltevio";
	private static final String USER_ID = "vid";

	private static boolean initialized = false;
	private static SharedPreferences preferences;
	/**
	 * volatile, so a value set on one thread is seen by readers on other threads without locking.
	 */
	private static volatile String userId;
	private static final List<RalteVioView> waitingViews = new ArrayList<RalteVioView>();

	private AdManager() {
	}

	static synchronized void init(Context context) {
		if (initialized) {
			return;
		}
		// The flag is set before the steps below, so they never run a second time, even if one of
		// them throws.
		initialized = true;
		RalteVioCacheManager.init(context);
		// Uses the application context, so the preferences do not hold on to the context passed
		// in.
		preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		userId = preferences.getString(USER_ID, null);
		MediaSupportChecker.beginChecking(context);
	}

	static String getUserId() {
		return userId;
	}

	static void setUserId(String newUserId) {
		userId = newUserId;
		// apply writes to disk in the background, but getUserId sees the new id at once through
		// the field.
		preferences.edit().putString(USER_ID, newUserId).apply();
	}

	static boolean isEmulator() {
		return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
				|| Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for") || Build.PRODUCT.startsWith("sdk");
	}

	static boolean isMediaCheckFinished() {
		return MediaSupportChecker.isCheckFinished();
	}

	static boolean isFlashSupported() {
		return MediaSupportChecker.isFlashSupported();
	}

	static boolean isGifAnimationSupported() {
		return MediaSupportChecker.isGifAnimationSupported();
	}

	/**
	 * The view is told once, through onMediaChecked, when the check ends.
	 */
	static void waitForMediaCheck(RalteVioView view) {
		synchronized (waitingViews) {
			// The contains check stops a view that registers twice from being told twice.
			if (!waitingViews.contains(view)) {
				waitingViews.add(view);
			}
		}
	}

	static void onMediaCheckFinished() {
		List<RalteVioView> views;
		synchronized (waitingViews) {
			// The copy is taken and the list cleared under the lock, but the views are told
			// outside it. A view that registers again from onMediaChecked therefore waits for a
			// later call instead of blocking this one.
			views = new ArrayList<RalteVioView>(waitingViews);
			waitingViews.clear();
		}
		for (RalteVioView view : views) {
			view.onMediaChecked();
		}
	}
}
