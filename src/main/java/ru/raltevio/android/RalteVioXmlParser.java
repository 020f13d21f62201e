/*
 * Turns a response XML string into a RalteVioData using SAX. At startDocument the handler creates
 * a fresh data object and text buffer. Text gathers in the buffer, and at each end tag it is
 * passed to the setter chosen by the element's local name, compared case-insensitively.
 * parseAdsData returns the data only if it has enough data or is marked as no-banner, so a parse
 * error can still yield a usable result when the fields read before the error are sufficient.
 */
package ru.raltevio.android;

import android.util.Log;
import android.util.Xml;

import java.net.URISyntaxException;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The <code>RalteVioXmlParser</code> class extracts information from RalteVio
 * response XML using a SAX handler.
 * 
 */
class RalteVioXmlParser {
	static final boolean LOCAL_LOGV = false;
	static final String TAG = "AdsXmlParser";

	/**
	 * Parses RalteVio XML ads data and returns the results.
	 * 
	 * @param xml
	 *            the XML that contains RalteVio ads data
	 * @return AdData returned from response XML
	 * @throws SAXException
	 *             if errors occur during parsing or the XML has not enough
	 *             data
	 */

	public static RalteVioData parseAdsData(String xml) throws SAXException {
		RalteVioHandler handler = new RalteVioHandler();

		// A parse error is kept rather than thrown at once, so partially filled data can still be
		// checked and returned.
		SAXException exc = null;

		try {
			Xml.parse(xml, handler);
		} catch (Exception e) {
			exc = new SAXException("Error parsing RalteVio XML.", e);
		}

		RalteVioData data = handler.getData();

		// data is null when startDocument never ran. The thrown exception wraps the parse error if
		// there was one, and otherwise reports too little data.
		if ((null == data) || (!data.hasEnoughData() && !data.isNoBanner())) {
			if (null == exc) {
				exc = new SAXException("Received XML has not enough data.");
			}

			throw exc;
		}

		return data;
	}

	private static class RalteVioHandler extends DefaultHandler {
		private static final String NO_BANNER = "nobanner";
		private static final String FLASH = "AdFlash";
		private static final String EXP_FLASH = "ExpandedAdFlash";
		private static final String ANIMATED_IMAGE = "AdImage";
		private static final String EXP_ANIM_IMAGE = "ExpandedAdImage";
		private static final String STATIC_IMAGE = "AdImageStatic";
		private static final String EXP_STAT_IMAGE = "ExpandedAdImageStatic";
		private static final String CLICK_URL = "AdClickURL";
		private static final String LOAD_CONTROL = "LoadControl";
		private static final String EXPAND_CONTROL = "ExpandControl";
		private static final String CLOSE_CONTROL = "CloseControl";
		private static final String TIMEOUT = "TimeOut";
		private static final String TIMER_TEXT = "TimerText";
		private static final String BKG_COLOR = "BackgroundColor";
		private static final String TEXT_COLOR = "TextColor";

		private RalteVioData data;
		private StringBuilder builder;

		@Override
		public void characters(char[] chars, int start, int characters)
				throws SAXException {
			super.characters(chars, start, characters);

			// characters may be called several times for one element, so the text is appended
			// rather than replaced.
			builder.append(chars, start, characters);
		}

		@Override
		public void endElement(String nameSpace, String localName, String qName)
				throws SAXException {
			super.endElement(nameSpace, localName, qName);

			// The buffer holds all text since the previous end tag. For a leaf element this is
			// exactly its content.
			String str = builder.toString();

			try {
				// Unrecognised element names match no branch, and their text is discarded by the
				// reset below.
				if (localName.equalsIgnoreCase(NO_BANNER)) {
					data.setNoBanner(true);
				} else if (localName.equalsIgnoreCase(FLASH)) {
					data.setFlashBannerUrl(str);
				} else if (localName.equalsIgnoreCase(ANIMATED_IMAGE)) {
					data.setAnimatedBannerUrl(str);
				} else if (localName.equalsIgnoreCase(STATIC_IMAGE)) {
					data.setStaticBannerUrl(str);
				} else if (localName.equalsIgnoreCase(EXP_FLASH)) {
					data.setExpFlashBannerUrl(str);
				} else if (localName.equalsIgnoreCase(EXP_ANIM_IMAGE)) {
					data.setExpAnimatedBannerUrl(str);
				} else if (localName.equalsIgnoreCase(EXP_STAT_IMAGE)) {
					data.setExpStaticBannerUrl(str);
				} else if (localName.equalsIgnoreCase(CLICK_URL)) {
					data.setClickUrl(str);
				} else if (localName.equalsIgnoreCase(LOAD_CONTROL)) {
					data.setLoadControlUrl(str);
				} else if (localName.equalsIgnoreCase(EXPAND_CONTROL)) {
					data.setExpandControlUrl(str);
				} else if (localName.equalsIgnoreCase(CLOSE_CONTROL)) {
					data.setCloseControlUrl(str);
				} else if (localName.equalsIgnoreCase(TIMEOUT)) {
					data.setTimeout(str);
				} else if (localName.equalsIgnoreCase(TIMER_TEXT)) {
					data.setTimerText(str);
				} else if (localName.equalsIgnoreCase(BKG_COLOR)) {
					data.setBkgColor(str);
				} else if (localName.equalsIgnoreCase(TEXT_COLOR)) {
					data.setTextColor(str);
				}
			} catch (URISyntaxException e) {
				// A malformed URL is only logged. That field stays unset and parsing goes on.
				Log.d(TAG, "Ads XML contains malformed url:" + str, e);
			}

			// The reset means each element's text starts empty at its own end tag.
			builder.setLength(0);
		}

		@Override
		public void startDocument() throws SAXException {
			super.startDocument();

			// A fresh object per document, so a reused handler never mixes two responses.
			data = new RalteVioData();
			builder = new StringBuilder();
		}

		public RalteVioData getData() {
			return data;
		}
	}
}
