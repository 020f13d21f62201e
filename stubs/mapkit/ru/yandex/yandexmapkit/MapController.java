/*
 * Stand-in for the map library's MapController (the real map kit can't be had here): the map's
 * centre, zoom and traffic flag, the projection between GeoPoint and ScreenPoint, and the
 * listeners told when the map moves.
 */
package ru.yandex.yandexmapkit;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.calmevo.map.balloon.OnMapListener;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

public class MapController {
	private final MapView mapView;
	private final OverlayManager overlayManager;
	private final List<OnMapListener> mapListeners = new ArrayList<OnMapListener>();
	private GeoPoint center = new GeoPoint(0, 0);
	private float zoom = 14;
	private boolean jamsVisible;

	MapController(MapView mapView) {
		this.mapView = mapView;
		overlayManager = new OverlayManager(this);
	}

	public Context getContext() {
		return mapView.getContext();
	}

	public OverlayManager getOverlayManager() {
		return overlayManager;
	}

	public void setPositionNoAnimationTo(GeoPoint point) {
		center = point;
		onMapChanged();
	}

	/** The stand-in does not animate: the map moves at once. */
	public void setPositionAnimationTo(GeoPoint point) {
		setPositionNoAnimationTo(point);
	}

	public void setZoomCurrent(float zoom) {
		this.zoom = zoom;
		onMapChanged();
	}

	public float getZoomCurrent() {
		return zoom;
	}

	public void setJamsVisible(boolean jamsVisible) {
		this.jamsVisible = jamsVisible;
		invalidate();
	}

	public boolean isJamsVisible() {
		return jamsVisible;
	}

	public void addMapListener(OnMapListener listener) {
		mapListeners.add(listener);
	}

	public void removeMapListener(OnMapListener listener) {
		mapListeners.remove(listener);
	}

	/** Pixels per degree of longitude; a degree of latitude is stretched by 1/cos(latitude). */
	private double pixelsPerDegree() {
		return 256 * Math.pow(2, zoom) / 360;
	}

	private double latitudeStretch() {
		return 1 / Math.cos(Math.toRadians(center.getLat()));
	}

	/**
	 * Unlike the map kit, whose map is drawn in a Mercator projection, this stub projects flat,
	 * with one vertical stretch taken at the centre's latitude, so points far north or south of
	 * the centre land away from where the real map would put them.
	 */
	public ScreenPoint getScreenPoint(GeoPoint point) {
		double x = mapView.getWidth() / 2.0 + (point.getLon() - center.getLon()) * pixelsPerDegree();
		double y = mapView.getHeight() / 2.0 - (point.getLat() - center.getLat()) * pixelsPerDegree() * latitudeStretch();
		return new ScreenPoint((float) x, (float) y);
	}

	public GeoPoint getGeoPoint(ScreenPoint point) {
		double lon = center.getLon() + (point.getX() - mapView.getWidth() / 2.0) / pixelsPerDegree();
		double lat = center.getLat() - (point.getY() - mapView.getHeight() / 2.0) / (pixelsPerDegree() * latitudeStretch());
		return new GeoPoint(lat, lon);
	}

	/** Moves the map by a drag of (dx, dy) pixels. */
	void scrollBy(float dx, float dy) {
		setPositionNoAnimationTo(getGeoPoint(new ScreenPoint(mapView.getWidth() / 2f + dx, mapView.getHeight() / 2f + dy)));
	}

	public void invalidate() {
		mapView.postInvalidate();
	}

	private void onMapChanged() {
		invalidate();
		for (OnMapListener listener : new ArrayList<OnMapListener>(mapListeners)) {
			listener.onMap();
		}
	}
}
