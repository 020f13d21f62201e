/*
 * Helpers that turn server words and station pairs into model values.
 */
package ru.calmevo.model;

public class Util
{
	/**
	 * "bus", "troll" or "tram"; any other word is null.
	 */
	public static Route.Type getRouteType(String typeWord)
	{
		for (Route.Type type : Route.Type.values())
		{
			// The comparison ignores case, so BUS, Bus and bus all give Route.Type.BUS; a null
			// word also ends in null.
			if (type.name().equalsIgnoreCase(typeWord))
				return type;
		}
		return null;
	}

	/**
	 * A null next station (after the last station of a list) becomes an empty one, id and name "".
	 */
	public static Direction getDirection(Station station, Station nextStation)
	{
		if (nextStation == null)
		{
			nextStation = new Station();
			nextStation.setId("");
			nextStation.setName("");
		}
		Direction direction = new Direction();
		// Example: station 106 with no next station gives id 106- and a next station whose name is
		// an empty string.
		direction.setId(station.getId() + "-" + nextStation.getId());
		direction.setStation(station);
		direction.setNextStation(nextStation);
		return direction;
	}
}
