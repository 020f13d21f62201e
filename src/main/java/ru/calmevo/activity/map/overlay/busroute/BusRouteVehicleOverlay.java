/*
 * Holds one VehicleOverlayItem per vehicle and forwards a tapped marker's GeoVehicle to the
 * listener. Each updateVehicles call drops every old marker first, so vehicles missing from the
 * new collection vanish from the map.
 */
package ru.calmevo.activity.map.overlay.busroute;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Collection;

import ru.calmevo.R;
import ru.calmevo.map.overlay.BaseOverlay;
import ru.calmevo.map.overlay.item.BaseOverlayItem;
import ru.calmevo.model.GeoVehicle;
import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.overlay.OverlayItem;

/**
 * A marker for each vehicle now on the route, drawn above the stations.
 */
public class BusRouteVehicleOverlay extends BaseOverlay {
    OnGeoVehicleClick onVehicleClick;

    public byte getPriority() {
        return 5;
    }

    public BusRouteVehicleOverlay(MapController mapController) {
        super(mapController);
    }

    public void setOnVehicleClick(OnGeoVehicleClick onVehicleClick) {
        this.onVehicleClick = onVehicleClick;
    }

    /**
     * Replaces the markers with the vehicles of the latest poll.
     */
    public void updateVehicles(Collection<GeoVehicle> geoVehicles) {
        clearOverlayItems();
        // Decoded once per update and shared by every marker.
        Bitmap vehicleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_map_bus);
        for (GeoVehicle geoVehicle : geoVehicles) {
            addOverlayItem(new VehicleOverlayItem(geoVehicle, vehicleBitmap));
        }
    }

    @Override
    public void onItemClick(OverlayItem overlayItem) {
        // Only VehicleOverlayItem objects are ever added, so the cast holds; without a listener,
        // taps are ignored.
        if (onVehicleClick != null)
            onVehicleClick.onClick(((VehicleOverlayItem) overlayItem).geoVehicle);
    }

    static class VehicleOverlayItem extends BaseOverlayItem {
        /**
         * Kept so a tap can hand back the vehicle the marker was built from.
         */
        final GeoVehicle geoVehicle;

        VehicleOverlayItem(GeoVehicle geoVehicle, Bitmap bitmap) {
            super(geoVehicle.getLatLong().toGeoPoint(), bitmap);
            this.geoVehicle = geoVehicle;
        }
    }
}
