/*
 * Map overlay that draws one bus-station marker per GeoDirection and reports taps on those markers
 * through an OnGeoDirectionClick. setGeoDirections replaces the markers, and onItemClick maps a
 * tapped item back to its direction.
 */
package ru.calmevo.activity.map.overlay.directions;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Collection;

import ru.calmevo.R;
import ru.calmevo.activity.map.overlay.busroute.OnGeoDirectionClick;
import ru.calmevo.map.overlay.BaseOverlay;
import ru.calmevo.model.GeoDirection;
import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.overlay.OverlayItem;

public class DirectionsOverlay extends BaseOverlay {
    OnGeoDirectionClick onDirectionClick;
    Collection<GeoDirection> geoDirections;

    public byte getPriority() {
        return 4;
    }

    public DirectionsOverlay(MapController mapController) {
        super(mapController);
    }

    public void setOnDirectionsClick(OnGeoDirectionClick onDirectionClick) {
        this.onDirectionClick = onDirectionClick;
    }

    @Override
    public void onItemClick(OverlayItem overlayItem) {
        if (onDirectionClick!=null) {
            DirectionOverlayItem directionOverlayItem = (DirectionOverlayItem) overlayItem;
            onDirectionClick.onClick(directionOverlayItem.getGeoDirection());
        }
    }

    /**
     * Clears the old markers first, so each call replaces the set; an empty collection leaves the
     * overlay empty. The marker bitmap is decoded again for every direction.
     */
    public void setGeoDirections(Collection<GeoDirection> directions) {
        clearOverlayItems();
        this.geoDirections = directions;
        for (GeoDirection geoDirection : directions) {
            Bitmap busStationBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_map_bus_station);
            DirectionOverlayItem directionOverlayItem = new DirectionOverlayItem(geoDirection, busStationBitmap);
            addOverlayItem(directionOverlayItem);
        }
    }
}
