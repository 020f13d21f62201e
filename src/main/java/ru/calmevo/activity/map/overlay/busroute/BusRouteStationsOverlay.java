/*
 * Keeps one StationOverlayItem per station of the current route and forwards taps on them, with
 * their GeoStation, to the listener. Setting a route replaces all items, and clearGeoRoute removes
 * them.
 */
package ru.calmevo.activity.map.overlay.busroute;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import ru.calmevo.R;
import ru.calmevo.map.overlay.BaseOverlay;
import ru.calmevo.map.overlay.item.BaseOverlayItem;
import ru.calmevo.model.GeoRoute;
import ru.calmevo.model.GeoStation;
import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.overlay.OverlayItem;

/**
 * A marker for each station of a route. Tapping one hands its station to the OnGeoStationClick.
 */
public class BusRouteStationsOverlay extends BaseOverlay {
    OnGeoStationClick onStationClick;

    public BusRouteStationsOverlay(MapController mapController) {
        super(mapController);
    }

    public void setOnStationClick(OnGeoStationClick onStationClick) {
        this.onStationClick = onStationClick;
    }

    public void setGeoRoute(GeoRoute geoRoute) {
        clearOverlayItems();
        // One bitmap is decoded per call and shared by all markers of the route.
        Bitmap stationBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_map_bus_station);
        // geoRoute must not be null; an empty station list leaves the overlay with no markers.
        for (GeoStation station : geoRoute.getStations()) {
            addOverlayItem(new StationOverlayItem(station, stationBitmap));
        }
    }

    public void clearGeoRoute() {
        clearOverlayItems();
    }

    @Override
    public void onItemClick(OverlayItem overlayItem) {
        // The cast holds because only StationOverlayItem objects are added here; with no listener,
        // a tap does nothing.
        if (onStationClick != null)
            onStationClick.onClick(((StationOverlayItem) overlayItem).station);
    }

    static class StationOverlayItem extends BaseOverlayItem {
        final GeoStation station;

        StationOverlayItem(GeoStation station, Bitmap bitmap) {
            super(station.getLatLong().toGeoPoint(), bitmap);
            this.station = station;
        }
    }
}
