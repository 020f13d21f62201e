/*
 * Decides whether the flash plugin and GIF animation can be used and keeps the answers in static
 * state, which isCheckFinished, isFlashSupported and isGifAnimationSupported read. beginChecking
 * settles both answers at once on SDKs below 8 and on emulators. Otherwise it loads a small script
 * page into a WebView whose JavaScript calls back through a bridge object. The bridge posts the
 * answer to the main thread, where onSupportChecked records it, destroys the WebView and notifies
 * AdManager. A true return from beginChecking means the answer is already final and this
 * notification will not come.
 */
package ru.raltevio.android;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * The <code>MediaSupportChecker</code> class is for checking if flash plugin is
 * present
 * 
 */
class MediaSupportChecker {
	private static final String TAG = "FlashSupportChecker";
	private static final boolean LOCAL_LOGV = false;

	private static final String checkFlashJavascript = "<script language='javascript'>if(navigator.mimeTypes[\"application/x-shockwave-flash\"]){"
			+ "window.flash_check.flashPresent();} else {window.flash_check.flashAbsent();}</script>";

	private static WebView flashCheckWebView;

	private static boolean isChecked = false;

	private static SupportState flashPluginState = SupportState.UNCHECKED;
	private static SupportState gifAnimationSupport = SupportState.UNCHECKED;

	public static boolean beginChecking(Context context) {
		boolean checkedAtOnce = false;

		// A call made while a check is still in progress changes nothing. A call made after a
		// check has finished starts the check again.
		if (SupportState.CHECKING != flashPluginState) {
			flashPluginState = SupportState.CHECKING;

			if (getSDKInt() < Build.VERSION_CODES.FROYO) {
				// below API level 8 neither flash nor GIF animation is considered available
				flashPluginState = SupportState.ABSENT;
				gifAnimationSupport = SupportState.ABSENT;
				isChecked = true;
				checkedAtOnce = true;
			} else {
				gifAnimationSupport = SupportState.PRESENT;
				
				if (AdManager.isEmulator())
				{
					flashPluginState = SupportState.ABSENT;
					isChecked = true;
					checkedAtOnce = true;
				}
				else
				{
					flashCheckWebView = new WebView(context);
					flashCheckWebView.getSettings().setJavaScriptEnabled(true);
					flashCheckWebView.getSettings().setPluginsEnabled(true);
					// enabling JS to bridge flash presence to java
					flashCheckWebView.addJavascriptInterface(
							new JScriptInterface(), "flash_check");

					// The script looks for an application/x-shockwave-flash entry in
					// navigator.mimeTypes and calls flash_check.flashPresent or
					// flash_check.flashAbsent through the object registered above.
					flashCheckWebView.loadData(checkFlashJavascript, "text/html",
							"UTF-8");
				}
			}
		}

		return checkedAtOnce;
	}

	private static int getSDKInt() {
		return Integer.valueOf(Build.VERSION.SDK);
	}

	/**
	 * Runs on the main thread through JScriptInterface.answer. Once the WebView has reported, it
	 * is destroyed and the reference is cleared.
	 */
	private static void onSupportChecked(SupportState newPluginState) {
		flashPluginState = newPluginState;
		isChecked = true;

		if (null != flashCheckWebView) {
			flashCheckWebView.destroy();
			flashCheckWebView = null;
		}

		AdManager.onMediaCheckFinished();
	}

	/**
	 * The WebView calls these on its own bridge thread: the answer is handed to the UI thread.
	 */
	private static class JScriptInterface {
		private final Handler uiHandler = new Handler(Looper.getMainLooper());

		@JavascriptInterface
		public void flashPresent() {
			answer(SupportState.PRESENT);
		}

		@JavascriptInterface
		public void flashAbsent() {
			answer(SupportState.ABSENT);
		}

		/**
		 * Posting to the main looper moves the state change, WebView.destroy and the AdManager
		 * callback off the bridge thread.
		 */
		private void answer(final SupportState state) {
			uiHandler.post(new Runnable() {
				public void run() {
					MediaSupportChecker.onSupportChecked(state);
				}
			});
		}
	}

	/**
	 * Stays false while the state is CHECKING, so callers can poll it until the asynchronous
	 * answer arrives.
	 */
	public static boolean isCheckFinished() {
		return isChecked;
	}

	public static boolean isFlashSupported() {
		return SupportState.PRESENT.equals(flashPluginState);
	}

	public static boolean isGifAnimationSupported() {
		return SupportState.PRESENT.equals(gifAnimationSupport);
	}

	public enum SupportState {
		UNCHECKED, CHECKING, ABSENT, PRESENT
	}
}
