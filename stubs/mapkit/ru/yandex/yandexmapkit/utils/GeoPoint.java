/*
 * Stand-in for the map library's GeoPoint (the real map kit can't be had here): a latitude and a
 * longitude in degrees.
 */
package ru.yandex.yandexmapkit.utils;

public class GeoPoint {
	private final double lat;
	private final double lon;

	public GeoPoint(double lat, double lon) {
		this.lat = lat;
		this.lon = lon;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}
}
