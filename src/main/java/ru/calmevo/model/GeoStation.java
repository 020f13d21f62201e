/*
 * A Station with a LatLong, which stays null until setLatLong is called.
 */
package ru.calmevo.model;

/**
 * A station with its position on the map.
 */
public class GeoStation extends Station
{
	private LatLong latLong;

	public LatLong getLatLong()
	{
		return latLong;
	}

	public void setLatLong(LatLong latLong)
	{
		this.latLong = latLong;
	}
}
