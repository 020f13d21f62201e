/*
 * Callback that receives the map coordinate of a click, as a LatLong.
 */
package ru.calmevo.activity.map.overlay.busroute;

import ru.calmevo.model.LatLong;

public interface OnLatLongClick {
    public void onClick(LatLong latLong);
}
