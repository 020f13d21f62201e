/*
 * Fetches a route's stations by its id and reads them from the answer's markup. The first ul holds
 * direction A, the second holds direction B, and each li in them is one station. Any further ul is
 * ignored, and any failure while parsing leaves both lists empty.
 */
package ru.calmevo.api.action;

import android.util.Pair;

import java.util.Collection;
import java.util.LinkedList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import ru.calmevo.model.Route;
import ru.calmevo.model.Station;

/**
 * The stations of a route (ROUTE) in travel order: direction A first, direction B second.
 */
public class GetRouteStationsAction extends BaseAction<Pair<Collection<Station>, Collection<Station>>>
{
	@Override
	protected String getUrl(Parameters params)
	{
		Route route = (Route) params.get(ParamNames.ROUTE);
		return getServer() + "/index.php/app/get_route_stations/" + route.getId();
	}

	@Override
	protected Pair<Collection<Station>, Collection<Station>> parse(String response, Parameters params)
	{
		Collection<Station> first = new LinkedList<Station>();
		Collection<Station> second = new LinkedList<Station>();
		try
		{
			NodeList directions = parseXML(response).getDocumentElement().getElementsByTagName("ul");
			// The index < 2 bound reads at most two directions; an answer with a single ul leaves
			// the second list empty.
			for (int index = 0; index < directions.getLength() && index < 2; index++)
			{
				NodeList stations = ((Element) directions.item(index)).getElementsByTagName("li");
				for (int stationIndex = 0; stationIndex < stations.getLength(); stationIndex++)
				{
					(index == 0 ? first : second).add(parseGeoStation((Element) stations.item(stationIndex)));
				}
			}
		}
		catch (Exception e)
		{
			// Clearing both lists keeps a half-read answer from passing as a route.
			first.clear();
			second.clear();
		}
		return new Pair<Collection<Station>, Collection<Station>>(first, second);
	}
}
