/*
 * A Serializable pair of stations that travels between screens as the direction extra of an
 * Intent, so its fields must stay Serializable too.
 */
package ru.calmevo.model;

import java.io.Serializable;

/**
 * A station and the next station on some route; its id is "{stationId}-{nextStationId}".
 */
public class Direction implements Serializable
{
	/**
	 * Set on its own: setStation and setNextStation do not recompute it.
	 */
	private String id;
	private Station station;
	private Station nextStation;
	private String description;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public Station getStation()
	{
		return station;
	}

	public void setStation(Station station)
	{
		this.station = station;
	}

	public Station getNextStation()
	{
		return nextStation;
	}

	public void setNextStation(Station nextStation)
	{
		this.nextStation = nextStation;
	}

	public String getDirectionDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}
}
