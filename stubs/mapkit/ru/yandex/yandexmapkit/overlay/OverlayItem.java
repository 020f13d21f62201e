/*
 * Stand-in for the map library's OverlayItem (the real map kit can't be had here): an image at a
 * GeoPoint, and the screen point where it was last prepared for drawing.
 */
package ru.yandex.yandexmapkit.overlay;

import android.graphics.Bitmap;

import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

public class OverlayItem {
	private final GeoPoint geoPoint;
	private final Bitmap bitmap;
	private ScreenPoint screenPoint;

	public OverlayItem(GeoPoint geoPoint, Bitmap bitmap) {
		this.geoPoint = geoPoint;
		this.bitmap = bitmap;
	}

	public GeoPoint getGeoPoint() {
		return geoPoint;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public ScreenPoint getScreenPoint() {
		return screenPoint;
	}

	void setScreenPoint(ScreenPoint screenPoint) {
		this.screenPoint = screenPoint;
	}
}
