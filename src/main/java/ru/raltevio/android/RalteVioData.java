/*
 * Holds one parsed ad description. It keeps the URIs of the static, animated and flash banners and
 * their expanded variants, the click target and the load, expand and close control URIs. It also
 * keeps a timeout, timer text, two colors and a no-banner flag. Each URL setter trims its string
 * and parses it into a URI, throwing URISyntaxException on bad syntax. Each URL getter returns the
 * string form, or null if the URL was never set. hasEnoughData and isExpandable check the subsets
 * of URLs needed to show a banner and to expand it.
 */
package ru.raltevio.android;

import android.graphics.Color;
import android.util.Log;

import java.net.URI;
import java.net.URISyntaxException;

// helper class to store ad data
class RalteVioData {

	private static final String TAG = "AdsData";

	private static final boolean LOCAL_LOGV = false;

	private URI mLoadControlUri;

	private URI mClickUri;

	private URI mStaticBannerUri;

	private URI mAnimatedBannerUri;

	private URI mFlashBannerUri;

	private URI mExpandControlUri;

	private URI mCloseControlUri;

	private URI mExpStaticBannerUri;

	private URI mExpAnimatedBannerUri;

	private URI mExpFlashBannerUri;

	private boolean mNoBanner;

	/**
	 * -1 marks an unset timeout; hasTimeout treats 0 and negatives the same way.
	 */
	private int mTimeOut = -1;

	/**
	 * Kept until setTextColor is called.
	 */
	private int mTextColor = Color.WHITE;
	/**
	 * Opaque black until setBkgColor is called.
	 */
	private int mBkgColor = Color.BLACK;
	/**
	 * Null until setTimerText is called.
	 */
	private String mTimerText;

	public void setStaticBannerUrl(String staticBannerUrl)
			throws URISyntaxException {
		// Trimming lets URLs that carry surrounding whitespace or newlines still parse; a null
		// argument throws NullPointerException.
		mStaticBannerUri = new URI(staticBannerUrl.trim());
	}

	public String getStaticBannerUrl() {
		// Returns null when the URL was never set.
		return mStaticBannerUri != null ? mStaticBannerUri.toString() : null;
	}

	public void setAnimatedBannerUrl(String animatedBannerUrl)
			throws URISyntaxException {
		mAnimatedBannerUri = new URI(animatedBannerUrl.trim());
	}

	public String getAnimatedBannerUrl() {
		return mAnimatedBannerUri != null ? mAnimatedBannerUri.toString()
				: null;
	}

	public void setFlashBannerUrl(String flashBannerUrl)
			throws URISyntaxException {
		mFlashBannerUri = new URI(flashBannerUrl.trim());
	}

	public String getFlashBannerUrl() {
		return mFlashBannerUri != null ? mFlashBannerUri.toString() : null;
	}

	public void setExpStaticBannerUrl(String expStaticBannerUrl)
			throws URISyntaxException {
		mExpStaticBannerUri = new URI(expStaticBannerUrl.trim());
	}

	public String getExpStaticBannerUrl() {
		return mExpStaticBannerUri != null ? mExpStaticBannerUri.toString()
				: null;
	}

	public void setExpAnimatedBannerUrl(String expAnimatedBannerUrl)
			throws URISyntaxException {
		mExpAnimatedBannerUri = new URI(expAnimatedBannerUrl.trim());
	}

	public String getExpAnimatedBannerUrl() {
		return mExpAnimatedBannerUri != null ? mExpAnimatedBannerUri.toString()
				: null;
	}

	public void setExpFlashBannerUrl(String expFlashBannerUrl)
			throws URISyntaxException {
		mExpFlashBannerUri = new URI(expFlashBannerUrl.trim());
	}

	public String getExpFlashBannerUrl() {
		return mExpFlashBannerUri != null ? mExpFlashBannerUri.toString()
				: null;
	}

	public void setClickUrl(String clickUrl) throws URISyntaxException {
		this.mClickUri = new URI(clickUrl.trim());
	}

	public String getClickUrl() {
		return mClickUri != null ? mClickUri.toString() : null;
	}

	public URI getClickUri() {
		return mClickUri;
	}

	public void setLoadControlUrl(String loadControlUrl)
			throws URISyntaxException {
		this.mLoadControlUri = new URI(loadControlUrl.trim());
	}

	public String getLoadControlUrl() {
		return mLoadControlUri != null ? mLoadControlUri.toString() : null;
	}

	public URI getLoadControlUri() {
		return mLoadControlUri;
	}

	public void setExpandControlUrl(String expandControlUrl)
			throws URISyntaxException {
		this.mExpandControlUri = new URI(expandControlUrl.trim());
	}

	public String getExpandControlUrl() {
		return mExpandControlUri != null ? mExpandControlUri.toString() : null;
	}

	public URI getExpandControlUri() {
		return mExpandControlUri;
	}

	public void setCloseControlUrl(String closeControlUrl)
			throws URISyntaxException {
		this.mCloseControlUri = new URI(closeControlUrl.trim());
	}

	public String getCloseControlUrl() {
		return mCloseControlUri != null ? mCloseControlUri.toString() : null;
	}

	public URI getCloseControlUri() {
		return mCloseControlUri;
	}

	public boolean hasEnoughData() {
		// The minimum needed to show a banner is the static image, the load control pixel and the
		// click target; the other URLs are optional.
		return mStaticBannerUri != null && mLoadControlUri != null
				&& mClickUri != null;
	}

	public void setNoBanner(boolean noBanner) {
		mNoBanner = noBanner;
	}

	public boolean isNoBanner() {
		return this.mNoBanner;
	}

	public boolean  isExpandable() {
		// Expanding needs the expanded static image and the expand control; the close control is
		// not checked.
		return mExpStaticBannerUri != null && mExpandControlUri != null;
	}

	public boolean hasTimeout() {
		return mTimeOut > 0;
	}

	public void setTimeout(int timeout) {
		mTimeOut = timeout;
	}

	public void setTimeout(String s) {
		// A non-numeric string throws NumberFormatException and leaves the old value.
		mTimeOut = Integer.parseInt(s.trim());
	}

	public int getTimeOut() {
		return mTimeOut;
	}

	public void setTimerText(String timerText) {
		mTimerText = timerText.trim();
	}

	public String getTimerText() {
		return mTimerText;
	}

	public void setBkgColor(String bkgColor) {
		// ORing with 0xFF000000 sets the alpha byte to 255, so "#80FF0000" becomes 0xFFFF0000.
		// Strings that Color.parseColor rejects throw IllegalArgumentException.
		mBkgColor = Color.parseColor(bkgColor.trim()) | 0xFF000000; // force opaque
		Log.v(TAG, "bkgColor:" + mBkgColor);
	}

	public int getBkgColor() {
		return mBkgColor;
	}

	public void setTextColor(String textColor) {
		// Same alpha forcing as setBkgColor, so the text color is always opaque.
		mTextColor = Color.parseColor(textColor.trim()) | 0xFF000000; // force opaque
		Log.v(TAG, "mTextColor:" + mTextColor);
	}

	public int getTextColor() {
		return mTextColor;
	}
}
