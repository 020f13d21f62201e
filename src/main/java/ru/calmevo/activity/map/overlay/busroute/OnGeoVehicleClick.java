/*
 * Callback that receives the GeoVehicle behind a clicked map element.
 */
package ru.calmevo.activity.map.overlay.busroute;

import ru.calmevo.model.GeoVehicle;

public interface OnGeoVehicleClick {
    public void onClick(GeoVehicle geoVehicle);
}
