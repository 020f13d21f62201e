/*
 * An immutable latitude and longitude pair. It is Serializable so that it can travel in an Intent,
 * as the location extra does.
 */
package ru.calmevo.model;

import java.io.Serializable;

import ru.yandex.yandexmapkit.utils.GeoPoint;

/**
 * A point on the map in degrees.
 */
public class LatLong implements Serializable
{
	private final double latitude;
	private final double longitude;

	public LatLong(double latitude, double longitude)
	{
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude()
	{
		return latitude;
	}

	public double getLongitude()
	{
		return longitude;
	}

	/**
	 * Returns a new GeoPoint on each call, for the map library's methods.
	 */
	public GeoPoint toGeoPoint()
	{
		return new GeoPoint(latitude, longitude);
	}
}
