/*
 * No-argument callback interface whose implementers react in onMap.
 */
package ru.calmevo.map.balloon;

public interface OnMapListener
{
	public void onMap();
}
