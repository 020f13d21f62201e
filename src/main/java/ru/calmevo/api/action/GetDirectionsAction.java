/*
 * Builds the directions URL from the LOCATION parameter and reads the answer as XML list items.
 */
package ru.calmevo.api.action;

import java.util.Collection;
import java.util.LinkedList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import ru.calmevo.model.Direction;
import ru.calmevo.model.GeoDirection;
import ru.calmevo.model.LatLong;

/**
 * The directions around a point (LOCATION), nearest first; each one is a GeoDirection.
 */
public class GetDirectionsAction extends BaseAction<Collection<Direction>>
{
	@Override
	protected String getUrl(Parameters params)
	{
		LatLong location = (LatLong) params.get(ParamNames.LOCATION);
		// For example, latitude 1.5 and longitude 2.25 give a path ending in
		// /get_directions/1.5/2.25.
		return getServer() + "/index.php/app/get_directions/" + location.getLatitude() + "/" + location.getLongitude();
	}

	@Override
	protected Collection<Direction> parse(String response, Parameters params)
	{
		Collection<Direction> directions = new LinkedList<Direction>();
		try
		{
			NodeList items = parseXML(response).getDocumentElement().getElementsByTagName("li");
			for (int index = 0; index < items.getLength(); index++)
			{
				Element item = (Element) items.item(index);
				// Only li elements whose class is exactly item_direction are read; all others are
				// skipped.
				if (item.getAttribute("class").equals("item_direction"))
				{
					// Spans are found among all descendants in document order: the first two are
					// the station and the next station, and the third is the description.
					NodeList spans = item.getElementsByTagName("span");
					GeoDirection direction = new GeoDirection();
					direction.setId(item.getAttribute("id"));
					direction.setStation(parseGeoStation((Element) spans.item(0)));
					direction.setNextStation(parseGeoStation((Element) spans.item(1)));
					direction.setDescription(spans.item(2).getTextContent().trim());
					directions.add(direction);
				}
			}
		}
		catch (Exception e)
		{
			// Any failure, such as a missing span or bad XML, empties the list, so the caller gets
			// either all the directions or none.
			directions.clear();
		}
		return directions;
	}
}
