/*
 * Column names of the favorite_directions table. DatabaseHelper uses them to create the table, and
 * FavoritesService uses them to read and write rows; _id is the autoincrement key.
 */
package ru.calmevo.db.fields;

public class FavoriteDirectionsFields
{
	public static final String _ID = "_id";

	public static final String NEXT_STATION_ID = "next_station_id";
	public static final String NEXT_STATION_NAME = "next_station_name";

	public static final String STATION_ID = "station_id";
	public static final String STATION_NAME = "station_name";
	public static final String DESCRIPTION = "description";

	public static final String DIRECTION_ID = "direction_id";
}
