/*
 * Formats models as display text. Route names join a localized type word with the route name.
 * Direction titles come from the station names. Element text is trimmed.
 */
package ru.calmevo.util;

import android.content.res.Resources;

import org.w3c.dom.Element;

import ru.calmevo.R;
import ru.calmevo.model.Direction;
import ru.calmevo.model.Route;

/**
 * Texts shown for the app's models.
 */
public class UtilStringBuilder
{
	/**
	 * All text inside the element, its children's included.
	 */
	public static String GetContentText(Element element)
	{
		return element.getTextContent().trim();
	}

	/**
	 * "Station → Next station", or the station alone when there is no next station.
	 */
	public static String GetPredictName(Direction direction, Resources resources)
	{
		String nextStationName = direction.getNextStation().getName();
		// Util.getDirection stores an empty name for the station after a last station, so such a
		// direction is titled with its station alone.
		if (nextStationName == null || nextStationName.equals(""))
			return direction.getStation().getName();
		return direction.getStation().getName() + " \u2192 " + nextStationName;
	}

	/**
	 * The type word and the number, e.g. "Автобус 12".
	 */
	public static String GetRouteName(Route route, Resources resources)
	{
		// Bus is the default, so a route with a null type also reads as a bus.
		int typeWord = R.string.bus;
		if (route.getType() == Route.Type.TROLL)
			typeWord = R.string.troll;
		if (route.getType() == Route.Type.TRAM)
			typeWord = R.string.tram;
		return resources.getString(typeWord) + " " + route.getName();
	}

	public static String GetRouteDescription(Route route, Resources resources)
	{
		// Never returns null.
		return route.getDescription() == null ? "" : route.getDescription();
	}
}
