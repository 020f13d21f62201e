/*
 * Draws a route as a stroked, anti-aliased path. setGeoRoute stores the route and invalidates the
 * map. Each draw rebuilds the path from the stations' current screen positions, so the path
 * follows panning and zooming.
 */
package ru.calmevo.activity.map.overlay.busroute;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import ru.calmevo.map.overlay.BaseOverlay;
import ru.calmevo.model.GeoRoute;
import ru.calmevo.model.GeoStation;
import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

/**
 * The line through a route's stations in travel order, closed back to the first as the route's
 * ring is.
 */
public class BusRouteOverlay extends BaseOverlay {
    GeoRoute geoRoute;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BusRouteOverlay(MapController mapController) {
        super(mapController);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        // The colour is ARGB, so the 0xCC alpha makes the line partly transparent.
        paint.setColor(0xCC2266CC);
    }

    public void setGeoRoute(GeoRoute geoRoute) {
        this.geoRoute = geoRoute;
        getMapController().invalidate();
    }

    public Path getRoutePath() {
        Path path = new Path();
        // With no route set, the path stays empty and nothing is drawn.
        if (geoRoute != null) {
            for (GeoStation station : geoRoute.getStations()) {
                ScreenPoint point = getMapController().getScreenPoint(station.getLatLong().toGeoPoint());
                // The first station starts the path with moveTo, and each later one adds a
                // straight segment with lineTo.
                if (path.isEmpty())
                    path.moveTo(point.getX(), point.getY());
                else
                    path.lineTo(point.getX(), point.getY());
            }
            path.close();
        }
        return path;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(getRoutePath(), paint);
    }
}
