/*
 * Holds the request flow shared by the server actions: a subclass gives the URL for the parameters
 * and parses the text answer, and request ties both to an AQuery ajax call. Helper methods read
 * stations and coordinates from XML elements for the subclasses' parsers.
 */
package ru.calmevo.api.action;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import ru.calmevo.api.Callback;
import ru.calmevo.model.GeoStation;
import ru.calmevo.model.LatLong;

/**
 * One request to the transit server: its URL and how its answer is read.
 */
public abstract class BaseAction<T>
{
	/**
	 * The server's base address, from the system property "ru.calmevo.server".
	 */
	public static String getServer()
	{
		return System.getProperty("ru.calmevo.server", "http://t.transit-api.example");
	}

	protected abstract String getUrl(Parameters params);

	/**
	 * Reads the answer; a failed or empty answer gives an empty result.
	 */
	protected abstract T parse(String response, Parameters params);

	protected Document parseXML(String response) throws Exception
	{
		// Encodes the text as UTF-8 bytes before parsing; empty or malformed text makes the parser
		// throw, which callers must catch.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(response.getBytes("UTF-8")));
	}

	/**
	 * Starts the request. The callback gets the parsed result on the UI thread, unless the
	 * returned AQuery is cleared first.
	 */
	public AQuery request(final Parameters params, final Callback<T> callback, Context context)
	{
		final AjaxCallback<String> ajaxCallback = new AjaxCallback<String>()
		{
			// Set by abort so that a response arriving after the cancel is ignored.
			boolean dropped;

			@Override
			public void callback(String url, String response, AjaxStatus status)
			{
				// A null response is replaced by an empty string, so parse always gets text.
				if (!dropped)
					callback.run(parse(response == null ? "" : response, params));
			}

			@Override
			public void abort()
			{
				dropped = true;
				super.abort();
			}
		};
		AQuery query = new AQuery(context)
		{
			@Override
			public AQuery clear()
			{
				// Aborting the callback before the normal clear marks it as dropped, so clear
				// alone is enough to keep the result from reaching the caller.
				ajaxCallback.abort();
				return super.clear();
			}
		};
		return query.ajax(getUrl(params), String.class, ajaxCallback);
	}

	protected static GeoStation parseGeoStation(Element element)
	{
		GeoStation station = new GeoStation();
		station.setId(element.getAttribute("id"));
		// The name is the element's whole text content, trimmed, so text in nested elements counts
		// too.
		station.setName(element.getTextContent().trim());
		station.setLatLong(parseLatLong(element));
		return station;
	}

	protected static LatLong parseLatLong(Element element)
	{
		// A missing or non-numeric lat or lon makes parseDouble throw NumberFormatException.
		return new LatLong(Double.parseDouble(element.getAttribute("lat")), Double.parseDouble(element.getAttribute("lon")));
	}
}
