package ru.calmevo.api.action;

import android.util.Pair;

import java.util.Collection;
import java.util.LinkedList;

import ru.calmevo.model.GeoRoute;
import ru.calmevo.model.GeoStation;
import ru.calmevo.model.Station;

/**
 * The stations of a route for the map: direction A, then direction B, in one list.
 */
public class GetGeoRouteAction extends BaseAction<GeoRoute>
{
	private final GetRouteStationsAction stationsAction = new GetRouteStationsAction();

	@Override
	protected String getUrl(Parameters params)
	{
		return stationsAction.getUrl(params);
	}

	@Override
	protected GeoRoute parse(String response, Parameters params)
	{
		Pair<Collection<Station>, Collection<Station>> directions = stationsAction.parse(response, params);
		Collection<GeoStation> stations = new LinkedList<GeoStation>();
		for (Station station : directions.first)
			stations.add((GeoStation) station);
		for (Station station : directions.second)
			stations.add((GeoStation) station);
		return new GeoRoute(stations);
	}
}
