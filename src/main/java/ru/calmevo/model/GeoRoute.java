/*
 * Keeps the given collection without copying it, so later changes to that collection show through
 * getStations.
 */
package ru.calmevo.model;

import java.util.Collection;

/**
 * The stations of a route in travel order: direction A, then direction B.
 */
public class GeoRoute
{
	private final Collection<GeoStation> stations;

	public GeoRoute(Collection<GeoStation> stations)
	{
		this.stations = stations;
	}

	public Collection<GeoStation> getStations()
	{
		return stations;
	}
}
