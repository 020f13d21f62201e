/*
 * Holds the settings of one banner view, with defaults set in the constructor and overlaid by
 * parseAttributes from an XML AttributeSet. Attributes are matched by exact name, and unknown
 * names are ignored. Most attributes fall back to the field's current value when absent or
 * unparseable, while scale falls back to 100. Dialog strings are stored either as literal text or
 * as a resource id, depending on how the attribute was written.
 */
package ru.raltevio.android;

import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * This class contains RalteVio view configuration parameters.
 * 
 * 
 */
class RalteVioConfig {

	/** RalteVio XML url. */
	URI mRalteVioXmlUri;

	/** Use WebView cache flag. */
	boolean useCaching;

	/** Banner scale in percents. */
	int scale;

	/**
	 * Data loading timeout in ms.
	 */
	int dataTimeout;

	/**
	 * Banner size attributes.
	 */
	int bannerWidth, bannerHeight;
	/**
	 * Expanded banner size, 240 by 400 unless the expanded_width or expanded_height attributes set
	 * it.
	 */
	int expandedWidth, expandedHeight;

	/**
	 * Background settings.
	 */
	int bkgColor;
	/**
	 * Background resource id; 0 is the default, the same value as TRANSPARENT_COLOR.
	 */
	int bkgResource;

	/**
	 * Manual loading flag. Default is auto loading
	 */
	boolean manualLoading;

	/** Fullscreen banner flag. */
	boolean isFullscreen;

	/** Show progress bar flag. */
	boolean showProgressBar;

	/** Show confirmation dialog flag. */
	boolean needToShowConfirmation;

	/** Allow video/flash ads flag. */
	boolean useFlash;

	/** Allow animated gif ads flag. */
	boolean useAnimatedGif;

	/* ---- Strings used in the dialog ---- */
	String confirmMessageText;
	/**
	 * The texts hold defaults and are replaced only when the attribute is a literal string.
	 */
	String confirmPositiveText;
	String confirmNegativeText;

	/**
	 * Set to a non-zero id only when the matching dialog attribute is a resource reference;
	 * otherwise they stay 0 and the text field carries the value.
	 */
	int confirmMessageRes;
	int confirmPositiveRes;
	int confirmNegativeRes;
	
	/* -------------------------------------- */
	/* Defaults                               */
	/* -------------------------------------- */
	
	final static int DEFAULT_BANNER_WIDTH = 320;
	/**
	 * Default banner size is 320 by 80.
	 */
	final static int DEFAULT_BANNER_HEIGHT = 80;

	/**
	 * Opaque black in ARGB form, with the alpha byte set to 0xFF.
	 */
	final static int DEFAULT_BKG_COLOR = 0xFF000000;
	final static int TRANSPARENT_COLOR = 0;

	RalteVioConfig() {
		isFullscreen = false;
		useCaching = true;
		showProgressBar = true;
		needToShowConfirmation = true;
		useFlash = true;
		useAnimatedGif = true;
		scale = 100;
		bannerWidth = DEFAULT_BANNER_WIDTH;
		bannerHeight = DEFAULT_BANNER_HEIGHT;
		expandedWidth = 240;
		expandedHeight = 400;
		bkgColor = DEFAULT_BKG_COLOR;
		bkgResource = TRANSPARENT_COLOR;
		confirmMessageText = "Open Browser?";
		confirmPositiveText = "Yes";
		confirmNegativeText = "No";
		confirmMessageRes = 0;
		confirmPositiveRes = 0;
		confirmNegativeRes = 0;
		manualLoading = false;
		dataTimeout = 10 * 1000; // 10 sec
	}

	private static final String TAG = "RalteVioConfig";

	private static final boolean LOCAL_LOG = true;
	
	void parseAttributes(AttributeSet attributes) {
		// Passes null Resources, so only attributes that are not read through Resources are
		// resolved.
		parseAttributes(this, attributes, null);
	}

	static void parseAttributes(RalteVioConfig config, AttributeSet attributes, Resources resources) {
		if (attributes != null) {
			int N = attributes.getAttributeCount();
			String name, value;
			for (int i = 0; i < N; i++) {
				name = attributes.getAttributeName(i);
				value = attributes.getAttributeValue(i);

				// An empty ad_url leaves mRalteVioXmlUri unchanged; bad syntax is logged and
				// rethrown as RuntimeException, which stops parsing of the remaining attributes.
				if ("ad_url".equals(name)) {
					// A reference such as @string/banner_url is read from the resources.
					if (attributes.getAttributeResourceValue(i, 0) != 0)
						value = resources.getString(attributes.getAttributeResourceValue(i, 0));
					try {
						if (value.length() > 0)
							config.mRalteVioXmlUri = new URI(value);
					} catch (URISyntaxException e) {
						String msg = "Bad url in ad_url attribute:" + value;
						Log.d(TAG, msg, e);
						throw new RuntimeException(msg, e);
					}
				} else if ("scale".equals(name)) {
					// Unlike the other attributes, the fallback is 100 and not the current scale.
					config.scale = attributes.getAttributeIntValue(i,
							100);
				} else if ("caching".equals(name)) {
					config.useCaching = attributes.getAttributeBooleanValue(i,
							config.useCaching);
				} else if ("data_timeout".equals(name)) {
					// dataTimeout is in milliseconds, and the current value is kept when the
					// attribute can't be read as an unsigned int.
					config.dataTimeout = attributes.getAttributeUnsignedIntValue(i, config.dataTimeout);
				} else if ("auto_loading".equals(name)) {
					// Stored inverted: auto_loading="false" gives manualLoading true. The fallback
					// is inverted as well, so an unreadable value keeps the current setting.
					config.manualLoading = !attributes.getAttributeBooleanValue(i, !config.manualLoading);
				} else if ("skip_dialog".equals(name)) {
					// skip_dialog="true" sets needToShowConfirmation false; an unreadable value
					// keeps the current setting.
					config.needToShowConfirmation = !attributes.getAttributeBooleanValue(i, !config.needToShowConfirmation);
				} else if ("use_flash".equals(name)) {
					config.useFlash = attributes.getAttributeBooleanValue(i, config.useFlash);
				} else if ("use_anim_gif".equals(name)) {
					config.useAnimatedGif = attributes.getAttributeBooleanValue(i, config.useAnimatedGif);
				} else if ("fullscreen".equals(name)) {
					config.isFullscreen = attributes.getAttributeBooleanValue(i,
							config.isFullscreen);
				} else if ("progressbar".equals(name)) {
					config.showProgressBar = attributes.getAttributeBooleanValue(i,
							config.showProgressBar);
				} else if ("banner_width".equals(name)) {
					config.bannerWidth = attributes.getAttributeIntValue(i,
							config.bannerWidth);
				} else if ("banner_height".equals(name)) {
					config.bannerHeight = attributes.getAttributeIntValue(i,
							config.bannerHeight);
				} else if ("expanded_width".equals(name)) {
					config.expandedWidth = attributes.getAttributeIntValue(i,
							config.expandedWidth);
				} else if ("expanded_height".equals(name)) {
					config.expandedHeight = attributes.getAttributeIntValue(i,
							config.expandedHeight);
				} else if ("background".equals(name)) {
					// Both background fields are read from the same attribute, and each falls back
					// to its own current value.
					config.bkgResource = attributes.getAttributeResourceValue(i, config.bkgResource);
					config.bkgColor = attributes.getAttributeUnsignedIntValue(i, config.bkgColor);
				} else { 
					// resources or string?
					int res = attributes.getAttributeResourceValue(i, 0); 
					// A resource id of 0 means a literal string, which is stored as text;
					// otherwise only the id is stored.
					if ("dialog_text".equals(name)) {
						if (res == 0) {
							config.confirmMessageText = value;
						} else {
							config.confirmMessageRes = res;
						}
					} else if ("dialog_yes".equals(name)) {
						if (res == 0) {
							config.confirmPositiveText = value;
						} else {
							config.confirmPositiveRes = res;
						}
					} else if ("dialog_no".equals(name)) {
						if (res == 0) {
							config.confirmNegativeText = value;
						} else {
							config.confirmNegativeRes = res;
						}
					}
					
				}
			}
		}
	}
}
