/*
 * Creates the favorites SQLite database under the name and version from DatabaseTags, with one
 * table whose columns come from FavoriteDirectionsFields.
 */
package ru.calmevo.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ru.calmevo.db.DatabaseTags;
import ru.calmevo.db.fields.FavoriteDirectionsFields;

public class DatabaseHelper extends SQLiteOpenHelper
{

	public DatabaseHelper(Context context)
	{
		super(context, DatabaseTags.DATABASE_NAME, null, DatabaseTags.DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		String query = "CREATE TABLE %s (%s)";

		// Builds, for example, CREATE TABLE favorite_directions (_id INTEGER PRIMARY KEY
		// autoincrement,station_id TEXT,...,direction_id TEXT); every column except _id is TEXT.
		query = String.format(
				query,
				DatabaseTags.FAVORITE_DIRECTIONS_TABLE_NAME,

				FavoriteDirectionsFields._ID + " INTEGER PRIMARY KEY autoincrement," +
				FavoriteDirectionsFields.STATION_ID + " TEXT," +
				FavoriteDirectionsFields.STATION_NAME + " TEXT," +
				FavoriteDirectionsFields.NEXT_STATION_ID + " TEXT," +
				FavoriteDirectionsFields.NEXT_STATION_NAME + " TEXT," +
				FavoriteDirectionsFields.DESCRIPTION + " TEXT," +
				FavoriteDirectionsFields.DIRECTION_ID + " TEXT"
				);

		query += ";";

		db.execSQL(query);
	}


	/**
	 * SQLiteOpenHelper calls this when DATABASE_VERSION is above the version stored in the file;
	 * it alters nothing.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}
}
