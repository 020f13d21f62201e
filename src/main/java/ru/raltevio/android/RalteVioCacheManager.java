/*
 * Keeps an in-memory list of URL strings read once from the "url" column of the "cache" table in
 * the app's private webviewCache.db. init must run first, because every other method locks on that
 * list object. getCachedUrls matches stored entries to a URL by path alone, ignoring host and
 * query. addCachedUrl and removeCachedUrl change the list under the same lock.
 */
package ru.raltevio.android;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * RalteVio WebView Cache Manager class
 *
 *
 */
@SuppressWarnings("deprecation")
class RalteVioCacheManager {

	private static final String WEBVIEW_CACHE = "webviewCache.db";

	/**
	 * Null until init runs, and init replaces the list object rather than clearing it.
	 */
	private static List<String> mCacheEntries = null;

	private static final String TAG = "RalteVioCacheManager";

	private static final boolean LOCAL_LOGV = false;

	/**
	 * Initializes the manager.
	 */
	static void init(Context ctx) {
		mCacheEntries = loadCacheEntries(ctx);
	}

	static List<String> getCachedUrls(String url) {
		List<String> res = new ArrayList<String>();
		URL passedUrl;
		try {
			passedUrl = new URL(url);
		} catch (MalformedURLException e) {
			Log.d(TAG, "Malformed URL passed to getCachedUrls()", e);
			return res;
		}
		String path = passedUrl.getPath();
		synchronized(mCacheEntries) { 
			for (String s : mCacheEntries) {
				try {
					if (path.equals(new URL(s).getPath())) {
						res.add(s);
					}
				} catch (MalformedURLException e) {
					// A stored entry that does not parse is logged and skipped, and the loop goes
					// on to the next entry.
					Log.d(TAG, "Malformed URL in cache entries.", e);
				}
			}
		}
		return res;
	}

	static void addCachedUrl(String url) {
		synchronized(mCacheEntries) {
			// Keeps each URL string in the list at most once, compared with String.equals.
			if (!mCacheEntries.contains(url)) {
				mCacheEntries.add(url);
			}
		}
	}
	
	static void removeCachedUrl(String url) {
		synchronized(mCacheEntries) {
			// Removes the first equal entry; an absent URL leaves the list unchanged.
			mCacheEntries.remove(url);
		}
	}

	private static List<String> loadCacheEntries(Context ctx) {
		List<String> res = new ArrayList<String>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			// Creates an empty file when none exists; the query below then throws, and the catch
			// returns an empty list.
			db = ctx.openOrCreateDatabase(WEBVIEW_CACHE, Context.MODE_PRIVATE, null);
			String[] columns = new String[] { "url" };

			cursor = db.query("cache", columns, null, null,
					null, null, null);

			// On an empty cursor isAfterLast is already true, so the loop adds nothing.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				res.add(cursor.getString(0));
				cursor.moveToNext();
			}
		} catch (Throwable t) {
			// cache is not accessible; return whatever was read so far
		} finally {
			// Closing in finally releases the cursor and database even when reading fails partway.
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return res;
	}

}
