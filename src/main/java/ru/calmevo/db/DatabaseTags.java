/*
 * File name and schema version of the favorites database, plus the favorites table name.
 */
package ru.calmevo.db;

public class DatabaseTags
{
	public static final int DATABASE_VERSION = 1;
	public static final String DATABASE_NAME =  "ru.calmevo.db";

	public static final String FAVORITE_DIRECTIONS_TABLE_NAME = "favorite_directions";
}
