/*
 * Narrows getStation to GeoStation; the cast throws ClassCastException if a plain Station was
 * stored.
 */
package ru.calmevo.model;

/**
 * A direction whose stations are GeoStations.
 */
public class GeoDirection extends Direction
{
	@Override
	public GeoStation getStation()
	{
		return (GeoStation) super.getStation();
	}
}
