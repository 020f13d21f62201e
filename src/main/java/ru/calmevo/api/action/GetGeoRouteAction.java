/*
 * Builds a GeoRoute from the same request and answer as GetRouteStationsAction. getUrl and parse
 * both hand off to one private instance of it, and parse then joins its two directions into one
 * ring of GeoStations.
 */
package ru.calmevo.api.action;

import android.util.Pair;

import java.util.Collection;
import java.util.LinkedList;

import ru.calmevo.model.GeoRoute;
import ru.calmevo.model.GeoStation;
import ru.calmevo.model.Station;

/**
 * The stations of a route for the map as a ring: direction A, then direction B without its first
 * and last stations where they are A's last and first, so each station and the next (the last's
 * next being the first) is a direction of the route.
 */
public class GetGeoRouteAction extends BaseAction<GeoRoute>
{
	private final GetRouteStationsAction stationsAction = new GetRouteStationsAction();

	@Override
	protected String getUrl(Parameters params)
	{
		// Uses the same URL as the station list, so parse receives the answer format that
		// GetRouteStationsAction.parse expects.
		return stationsAction.getUrl(params);
	}

	@Override
	protected GeoRoute parse(String response, Parameters params)
	{
		Pair<Collection<Station>, Collection<Station>> directions = stationsAction.parse(response, params);
		LinkedList<GeoStation> stations = new LinkedList<GeoStation>();
		for (Station station : directions.first)
			stations.add((GeoStation) station);
		LinkedList<GeoStation> back = new LinkedList<GeoStation>();
		for (Station station : directions.second)
			back.add((GeoStation) station);
		// Example: A is 101, 102, 106 and B is 106, 102, 101. B's first equals A's last, so that
		// 106 is dropped. B's last equals A's first, so that 101 is dropped. The ring is 101, 102,
		// 106, 102. If either direction is empty, both checks are skipped.
		if (!stations.isEmpty() && !back.isEmpty() && back.getFirst().getId().equals(stations.getLast().getId()))
			back.removeFirst();
		// Without this drop the first station would appear twice: at the start and again as its
		// own final step.
		if (!stations.isEmpty() && !back.isEmpty() && back.getLast().getId().equals(stations.getFirst().getId()))
			back.removeLast();
		stations.addAll(back);
		return new GeoRoute(stations);
	}
}
