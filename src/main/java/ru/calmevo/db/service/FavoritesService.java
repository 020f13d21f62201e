/*
 * Stores and looks up favorite directions in the favorites table. Each method takes the database
 * from the shared DatabaseHelper, runs a single query, insert or delete, and closes the database
 * in a finally block, even when the operation throws. A favorite is matched by its station id and
 * next station id pair. The direction id, names and description are stored only so that
 * getFavoriteDirections can rebuild full Direction objects.
 */
package ru.calmevo.db.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collection;
import java.util.LinkedList;

import ru.calmevo.db.DatabaseTags;
import ru.calmevo.db.fields.FavoriteDirectionsFields;
import ru.calmevo.db.helper.DatabaseHelper;
import ru.calmevo.model.Direction;
import ru.calmevo.model.Station;

public class FavoritesService
{
	DatabaseHelper databaseHelper;

	public FavoritesService(Context context)
	{
		databaseHelper = new DatabaseHelper(context);
		// Opening the database here makes SQLiteOpenHelper create the file and run onCreate on
		// first use, before any other method is called.
		databaseHelper.getWritableDatabase();
	}

	public Collection<Direction> getFavoriteDirections()
	{
		SQLiteDatabase db = databaseHelper.getWritableDatabase();

		try
		{
			// Reads all columns, ordered by station name; an empty table yields an empty list.
			Cursor cursor = db.query(DatabaseTags.FAVORITE_DIRECTIONS_TABLE_NAME, null, null, null, null, null, FavoriteDirectionsFields.STATION_NAME);

			try
			{
				Collection<Direction> directions = new LinkedList<Direction>();

				// Each row becomes a Direction holding two Station objects that carry only an id
				// and a name.
				while (cursor.moveToNext())
				{
					String stationId = cursor.getString(cursor.getColumnIndex(FavoriteDirectionsFields.STATION_ID));
					String stationName = cursor.getString(cursor.getColumnIndex(FavoriteDirectionsFields.STATION_NAME));
					String nextStationId = cursor.getString(cursor.getColumnIndex(FavoriteDirectionsFields.NEXT_STATION_ID));
					String nextStationName = cursor.getString(cursor.getColumnIndex(FavoriteDirectionsFields.NEXT_STATION_NAME));
					String description = cursor.getString(cursor.getColumnIndex(FavoriteDirectionsFields.DESCRIPTION));
					String directionId = cursor.getString(cursor.getColumnIndex(FavoriteDirectionsFields.DIRECTION_ID));

					Station station = new Station();
					station.setId(stationId);
					station.setName(stationName);

					Station nextStation = new Station();
					nextStation.setId(nextStationId);
					nextStation.setName(nextStationName);

					Direction direction = new Direction();
					direction.setDescription(description);
					direction.setId(directionId);
					direction.setStation(station);
					direction.setNextStation(nextStation);

					directions.add(direction);
				}

				return directions;
			}
			finally
			{
				cursor.close();
			}
		}
		finally
		{
			db.close();
		}
	}

	public boolean isDirectionFavorite(Direction direction)
	{
		SQLiteDatabase db = databaseHelper.getReadableDatabase();

		try
		{
			// Only the station pair is compared; the stored direction id plays no part in the
			// match.
			String where = FavoriteDirectionsFields.STATION_ID + "=? AND " +
						   FavoriteDirectionsFields.NEXT_STATION_ID + "=?";

			Cursor cursor = db.query(
					DatabaseTags.FAVORITE_DIRECTIONS_TABLE_NAME,
					new String[]{FavoriteDirectionsFields.DIRECTION_ID},
					where,
					new String[]{direction.getStation().getId(), direction.getNextStation().getId()},
					null,
					null,
					null,
					null
			);

			try
			{
				// Returns true for one or more matching rows, so duplicate rows still give a
				// single true.
				return cursor.getCount() > 0;
			}
			finally
			{
				cursor.close();
			}
		}
		finally
		{
			db.close();
		}
	}

	public void addDirectionToFavorite(Direction direction)
	{
		SQLiteDatabase db = databaseHelper.getWritableDatabase();

		try
		{
			ContentValues values = new ContentValues();

			values.put(FavoriteDirectionsFields.STATION_ID, direction.getStation().getId());
			values.put(FavoriteDirectionsFields.STATION_NAME, direction.getStation().getName());

			values.put(FavoriteDirectionsFields.NEXT_STATION_ID, direction.getNextStation().getId());
			values.put(FavoriteDirectionsFields.NEXT_STATION_NAME, direction.getNextStation().getName());

			// The description column takes getDirectionDescription(), and getFavoriteDirections
			// later passes it to setDescription.
			values.put(FavoriteDirectionsFields.DESCRIPTION, direction.getDirectionDescription());

			values.put(FavoriteDirectionsFields.DIRECTION_ID, direction.getId());

			// No existing row is checked, so adding the same pair twice stores two rows; the row
			// id that insert returns (-1 on failure) is discarded.
			db.insert(DatabaseTags.FAVORITE_DIRECTIONS_TABLE_NAME, null, values);
		}
		finally
		{
			db.close();
		}
	}

	public void removeDirectionFromFavorites(Direction direction)
	{
		SQLiteDatabase db = databaseHelper.getWritableDatabase();

		try
		{
			String where = FavoriteDirectionsFields.STATION_ID + "=? AND " +
						   FavoriteDirectionsFields.NEXT_STATION_ID + "=?";

			// Deletes every row with this station pair, duplicates included.
			db.delete(DatabaseTags.FAVORITE_DIRECTIONS_TABLE_NAME, where, new String[]{direction.getStation().getId(), direction.getNextStation().getId()});

		}
		finally
		{
			db.close();
		}
	}
}
