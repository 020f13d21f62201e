/*
 * Callback that receives the GeoDirection behind a clicked map element.
 */
package ru.calmevo.activity.map.overlay.busroute;

import ru.calmevo.model.GeoDirection;

public interface OnGeoDirectionClick {
    public void onClick(GeoDirection geoDirection);
}
