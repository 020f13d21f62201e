/*
 * Callback that receives the GeoStation behind a clicked map element.
 */
package ru.calmevo.activity.map.overlay.busroute;

import ru.calmevo.model.GeoStation;

public interface OnGeoStationClick {
    public void onClick(GeoStation geoStation);
}
