/*
 * A WebView that shows one banner URL, trying cached copies first and then the network, and
 * reports the outcome to a RalteVioImageListener. loadBanner resets state and either loads
 * directly or starts tryLoadFromCache. The WebViewClient then drives the next step: a finished
 * page records its URL in the cache manager and notifies the parent, file-not-found moves to the
 * next candidate, and any other error reports failure. setVisibility unloads flash content when
 * hidden and reloads it when shown. Touch events are not consumed.
 */
package ru.raltevio.android;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

class RalteVioWebView extends WebView {
	
	private static final String TAG = "RalteVioWebView";
	static final boolean LOCAL_LOGV = true; 
	
	private String mCurrentUrl;
	private String mRequestedUrl;
	private RalteVioImageListener mParent;
	private boolean mUsingCache;
	private boolean mLoadingNotFromCache;
	/**
	 * Cached candidates not yet tried. loadBanner replaces the list and tryLoadFromCache consumes
	 * it from the head.
	 */
	private List<String> urlsToTry = new ArrayList<String>(0);
		
	RalteVioWebView(Context context, RalteVioImageListener parent) {
		super(context);
		mParent = parent;
		init(context);
	}
	
	private void init(Context context){
		setVisibility(View.INVISIBLE);
		setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setPluginsEnabled(true);
    	setWebChromeClient(new RalteVioWebChromeClient());
    	setWebViewClient(new RalteVioWebViewClient());
	}
	
	public void loadBanner(String url, boolean useCache) {
		mRequestedUrl = url;
		// Cleared here so that only a page finishing after this request sets it again.
		mCurrentUrl = null;
		mUsingCache = useCache;
		mLoadingNotFromCache = false;
		stopLoading();
		
		if (useCache) {
			synchronized (urlsToTry) {
				urlsToTry = RalteVioCacheManager.getCachedUrls(url);
				tryLoadFromCache();
			}	
		} else {
			getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			loadUrl(url);	
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	/**
	 * Example with candidates [a, b]: a loads cache-only; if a is not found, b is tried; when the
	 * list is empty, mRequestedUrl loads with default caching and mLoadingNotFromCache becomes
	 * true. If that load also reports not-found, the list is still empty and the flag is set, so
	 * the parent gets onImageLoadingFailed.
	 */
	private void tryLoadFromCache() {
		synchronized (urlsToTry) {
			if (urlsToTry.size() > 0) {
				Log.v(TAG, "Seems cached. Trying...");
				mLoadingNotFromCache = false;
				
				getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
				super.loadUrl(urlsToTry.get(0));
				// The candidate is removed after it is started, so the list holds only untried
				// URLs.
				urlsToTry.remove(0);
			} else {
				if (mLoadingNotFromCache) {
					// cached stuff is over
					mParent.onImageLoadingFailed();
				} else {
					Log.v(TAG, "Not cached. Loading...");		
					mLoadingNotFromCache = true;
					
					getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
					super.loadUrl(mRequestedUrl);
				}
			}
		}	
	}
	
	@Override
	public void setVisibility(int visibility) {
		// flash content is unloaded while hidden and reloaded when shown again
		if (visibility != getVisibility()) {
			super.setVisibility(visibility);
			
			// The reload only applies to .swf requests that have finished loading at least once.
			// mCurrentUrl is null until onPageFinished sets it.
			if (isShowingFlash() && (null != mCurrentUrl)) {
				if (View.GONE == visibility) {
					Log.v(TAG, "HIDING FLASH");
					stopLoading();
					loadUrl("about:blank");
				} else if (View.VISIBLE == visibility) {
					// The reload goes through loadBanner again, including the cache lookup, using
					// the last URL that finished loading.
					loadBanner(mCurrentUrl, mUsingCache);
				}
			}
		}
	}
	
	
	private boolean isShowingFlash() {
		return (null != mRequestedUrl) ? mRequestedUrl.contains(".swf") : false;
	}
	
	private class RalteVioWebViewClient extends WebViewClient {

		private static final String TAG = "RalteVioWebView.WebViewClient";
		/**
		 * Set on an error so that the onPageFinished following the failed load is not counted as
		 * a success.
		 */
		private boolean failedPageLoading = false;
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			
			Log.v(TAG, "onPageFinished: url = " + url);
			
			// The about:blank pages loaded when flash is hidden are ignored, so they are neither
			// cached nor reported as a banner.
			if (!"about:blank".equals(url)) {
				// The flag set by onReceivedError is consumed by the next non-blank finished page,
				// which is skipped as a failed load.
				if (failedPageLoading) {
					failedPageLoading = false;
				} else {
					RalteVioCacheManager.addCachedUrl(url);
					mParent.onImageLoaded();
					mCurrentUrl = url;
				}
			}
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);	
			Log.v(TAG, "onReceivedError: failingUrl = " + failingUrl + " errorCode = " + String.valueOf(errorCode) + " description = " + description);
			
			// Only file-not-found moves on to the next candidate, after dropping the failing URL
			// from the cache list. Any other error is reported as a failure.
			failedPageLoading = true;
			if (android.webkit.WebViewClient.ERROR_FILE_NOT_FOUND == errorCode) {
				Log.v(TAG, failingUrl + " failed. Trying next...");
				RalteVioCacheManager.removeCachedUrl(failingUrl);
				tryLoadFromCache();
			} else {
				mParent.onImageLoadingFailed();
			}
		}

		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.v(TAG, "overrideUrlLoading: url = " + url);

			// Every navigation is loaded inside this same view. Returning true tells the WebView
			// that the URL has been handled here.
			view.loadUrl(url);

			return true;
		}
		
	}
	
	private class RalteVioWebChromeClient extends WebChromeClient {
	}

}
