/*
 * A Serializable route passed between screens as the route extra; its type picks the word shown
 * before its name.
 */
package ru.calmevo.model;

import java.io.Serializable;

public class Route implements Serializable
{
	/**
	 * The lower-cased constant names are the group words in the routes URL, so renaming a constant
	 * changes the request.
	 */
	public enum Type
	{
		BUS,
		TROLL,
		TRAM
	}

	private String id;
	private String name;
	private String description;
	private Type type;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public Type getType()
	{
		return type;
	}

	public void setType(Type type)
	{
		this.type = type;
	}
}
