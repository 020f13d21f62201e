/*
 * Fetches ad XML and control pixels over HTTP on AsyncTask background threads. loadRalteVioData
 * starts an XmlLoadingTask, which sends the stored user id as the "vid" cookie and saves any new
 * value the server returns. The task then parses the body with RalteVioXmlParser and, on the main
 * thread, reports data, no banner or failure to a weakly held callback. The control loaders fire a
 * GET through ControlLoadingTask, which only logs the response errors.
 */
package ru.raltevio.android;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.xml.sax.SAXException;

/**
 * This is the class responsible for downloading and creation AdsData objects.
 * 
 * 
 */

class RalteVioDataLoader {

	private static final String UID_COOKIE_NAME = "vid";

	static final boolean LOCAL_LOGV = false;

	/**
	 * AsyncTask requires execute to be called on the main thread; the running task is returned to
	 * the caller.
	 */
	static XmlLoadingTask loadRalteVioData(URI adsDataUrl,
			RalteVioDataCallback callback, int timeout) {
		XmlLoadingTask task = new XmlLoadingTask(callback, timeout);
		task.execute(adsDataUrl);
		return task;
	}

	/**
	 * All three control loaders run the same task, which differs only in the URI given.
	 */
	static void loadControlPixel(URI controlUri) {
		new ControlLoadingTask().execute(controlUri);
	}

	static void loadExpandControl(URI expandControl) {
		new ControlLoadingTask().execute(expandControl);
	}

	static void loadCloseControl(URI closeControl) {
		new ControlLoadingTask().execute(closeControl);
	}

	private static HttpResponse getHttpResponse(URI url, boolean manageCookies,
			int timeout) throws IOException {
		// A new client is built per request. The timeout is used both for connecting and for each
		// socket read, so a request can take longer than timeout in total.
		HttpClient client = new DefaultHttpClient();

		HttpParams params = new BasicHttpParams();
		HttpClientParams.setRedirecting(params, true);

		HttpConnectionParams.setConnectionTimeout(params, timeout);
		HttpConnectionParams.setSoTimeout(params, timeout);

		HttpGet request = new HttpGet(url);
		request.setParams(params);
		HttpContext context = new BasicHttpContext();
		HttpResponse response;
		// Cookies are handled only for XML loads; control requests pass false.
		if (manageCookies) {
			BasicCookieStore cookieStore = new BasicCookieStore();
			String uid = AdManager.getUserId();
			if (uid != null) {
				BasicClientCookie sdkCookie = new BasicClientCookie(
						UID_COOKIE_NAME, uid);
				// Scoping the cookie to the request host lets the client send it on this request.
				sdkCookie.setDomain(url.getHost());
				cookieStore.addCookie(sdkCookie);
			}

			context.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
			response = client.execute(request, context);
			// After execute the store also holds cookies set by the response, so a vid the server
			// sent replaces the saved user id. An unchanged vid is written back with the same
			// value.
			for (Cookie cookie : cookieStore.getCookies()) {
				Log.v("COOKIE:", cookie.toString());
				// if vid changed save it's value for later use
				if (UID_COOKIE_NAME.equals(cookie.getName())) {
					AdManager.setUserId(cookie.getValue());
				}
			}
		} else {
			response = client.execute(request);
		}
		return response;
	}

	/**
	 * Each finished XmlLoadingTask calls at most one of these methods, on the main thread, and
	 * none if the callback was collected.
	 */
	public interface RalteVioDataCallback {

		void onDataReceived(RalteVioData data);

		void onDataFailed(Throwable t);

		void onNoBanner();
	}

	private static class ControlLoadingTask extends
			AsyncTask<URI, Integer, String> {
		private static final String TAG = "ControlLoadingTask";

		@Override
		protected String doInBackground(URI... controlUris) {
			// Only the first URI is requested; any others are ignored.
			URI uri = controlUris[0];
			try {
				// Control requests wait as long as a data request does by default (10 s), so a
				// server that never answers holds up the ad XML loads queued behind them 10 s at most.
				getHttpResponse(uri, false, 10 * 1000);
			} catch (ClientProtocolException e) {
				Log.d(TAG, "", e);
			} catch (IOException e) {
				Log.d(TAG, "", e);
			} catch (Throwable t) {
				Log.d(TAG, "", t);
			}

			return null;
		}
	}

	/*
	 * Keeps the error raised in the background so that it can be reported
	 * to the callback on the main thread.
	 */
	private static abstract class ErrorHandlingAsyncTask<Params, Progress, Result>
			extends AsyncTask<Params, Progress, Result> {
		/**
		 * Stays null unless doInBackground recorded a failure.
		 */
		private Throwable error;

		protected void setError(Throwable t) {
			this.error = t;
		}

		protected Throwable getError() {
			return error;
		}
	}

	static class XmlLoadingTask extends
			ErrorHandlingAsyncTask<URI, Integer, RalteVioData> {
		private static final String TAG = "XmlLoadingTask";

		/**
		 * The task holds the callback weakly, so a pending download doesn't keep it alive.
		 */
		private final WeakReference<RalteVioDataCallback> mCallbackReference;

		private int mTimeout;

		public XmlLoadingTask(RalteVioDataCallback callback, int timeout) {
			super();
			if (callback == null) {
				throw new IllegalArgumentException("Callback is null.");
			}
			this.mCallbackReference = new WeakReference<RalteVioDataCallback>(
					callback);
			this.mTimeout = timeout;
		}

		@Override
		protected RalteVioData doInBackground(URI... xmlUris) {
			RalteVioData result = null;
			URI url = xmlUris[0];
			try {
				HttpResponse response = getHttpResponse(url, true, mTimeout);
				// An error status is a failure; its body is not ad XML.
				if (response.getStatusLine().getStatusCode() >= 400) {
					// Thrown inside the try, so it is caught by the IOException branch below and
					// stored as the error.
					throw new IOException(response.getStatusLine().toString());
				}
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					String content = EntityUtils.toString(entity);
					// The body is already read into content; consuming the entity releases the
					// connection.
					entity.consumeContent();
					result = RalteVioXmlParser.parseAdsData(content);
				} else {
					// result stays null, so onPostExecute reports this error as a failure.
					setError(new IOException("HttpEntity is null"));
				}
			} catch (ClientProtocolException e) {
				Log.d(TAG, "ClientProtocolException", e);
				setError(e);
			} catch (IOException e) {
				Log.d(TAG, "IOException", e);
				setError(e);
			} catch (SAXException e) {
				Log.d(TAG, "ParsingException", e);
				setError(e);
			} catch (Throwable t) {
				Log.d(TAG, "GeneralException", t);
				setError(t);
			}

			// null means failure, and getError then holds the cause recorded above.
			return result;
		}

		@Override
		protected void onPostExecute(RalteVioData result) {
			// If the callback was collected, the result is dropped without notice.
			RalteVioDataCallback callback = this.mCallbackReference.get();
			if (callback != null) {
				// A missing result is checked first, so isNoBanner is only called on parsed data.
				if (result == null) {
					callback.onDataFailed(getError());
				} else if (result.isNoBanner()) {
					callback.onNoBanner();
				} else {
					callback.onDataReceived(result);
				}
			}
		}
	}
}
