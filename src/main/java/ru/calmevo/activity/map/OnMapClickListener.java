/*
 * Callback for a map tap that receives the tapped point as a LatLong.
 */
package ru.calmevo.activity.map;

import ru.calmevo.model.LatLong;

public interface OnMapClickListener {
	public void onMapClick(LatLong latlong);
}
