/*
 * Places a marker at the position of a direction's first station and keeps the GeoDirection so a
 * tap can recover it.
 */
package ru.calmevo.activity.map.overlay.directions;

import android.graphics.Bitmap;

import ru.calmevo.map.overlay.item.BaseOverlayItem;
import ru.calmevo.model.GeoDirection;

/**
 * Marker at a direction's station.
 */
public class DirectionOverlayItem extends BaseOverlayItem {
    GeoDirection geoDirection;

    public DirectionOverlayItem(GeoDirection geoDirection, Bitmap bitmap) {
        super(geoDirection.getStation().getLatLong().toGeoPoint(), bitmap);
        this.geoDirection = geoDirection;
    }

    public GeoDirection getGeoDirection() {
        return geoDirection;
    }
}
