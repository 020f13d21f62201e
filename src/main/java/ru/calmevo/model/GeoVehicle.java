/*
 * Immutable holder that GetVehiclesAction fills from one li: the position from parseLatLong and
 * the label from the li's trimmed text.
 */
package ru.calmevo.model;

/**
 * A vehicle now on a route: its position and label.
 */
public class GeoVehicle
{
	private final LatLong latLong;
	private final String label;

	public GeoVehicle(LatLong latLong, String label)
	{
		this.latLong = latLong;
		this.label = label;
	}

	public LatLong getLatLong()
	{
		return latLong;
	}

	public String getLabel()
	{
		return label;
	}
}
