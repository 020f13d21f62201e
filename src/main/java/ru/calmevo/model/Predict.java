/*
 * A plain holder for one prediction row; date holds text as given and is not parsed here.
 */
package ru.calmevo.model;

/**
 * One arrival prediction: the route and its time text.
 */
public class Predict
{
	private Route route;
	private String date;

	public Route getRoute()
	{
		return route;
	}

	public void setRoute(Route route)
	{
		this.route = route;
	}

	public String getDate()
	{
		return date;
	}

	public void setDate(String date)
	{
		this.date = date;
	}
}
