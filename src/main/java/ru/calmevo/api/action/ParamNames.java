/*
 * Keys under which actions read their inputs from Parameters; GetPredictAction reads DIRECTION.
 */
package ru.calmevo.api.action;

public enum ParamNames
{
	DIRECTION,
	LOCATION,
	ROUTE,
	ROUTE_GROUP,
	STATION
}
