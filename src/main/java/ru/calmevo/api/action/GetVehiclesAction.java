/*
 * Fetches the vehicles on a route by its id and makes one GeoVehicle per li of the answer. The
 * position comes from parseLatLong and the label is the li's trimmed text.
 */
package ru.calmevo.api.action;

import java.util.Collection;
import java.util.LinkedList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import ru.calmevo.model.GeoVehicle;
import ru.calmevo.model.Route;

/**
 * The vehicles now on a route (ROUTE).
 */
public class GetVehiclesAction extends BaseAction<Collection<GeoVehicle>>
{
	@Override
	protected String getUrl(Parameters params)
	{
		Route route = (Route) params.get(ParamNames.ROUTE);
		return getServer() + "/index.php/app/get_vehicles/" + route.getId();
	}

	@Override
	protected Collection<GeoVehicle> parse(String response, Parameters params)
	{
		Collection<GeoVehicle> vehicles = new LinkedList<GeoVehicle>();
		try
		{
			NodeList items = parseXML(response).getDocumentElement().getElementsByTagName("li");
			for (int index = 0; index < items.getLength(); index++)
			{
				Element item = (Element) items.item(index);
				vehicles.add(new GeoVehicle(parseLatLong(item), item.getTextContent().trim()));
			}
		}
		catch (Exception e)
		{
			// All or nothing: one unreadable li empties the list, so this method never returns a
			// partial set.
			vehicles.clear();
		}
		return vehicles;
	}
}
