/*
 * An OverlayItem that can tell whether a tap at given screen coordinates falls on its bitmap.
 */
package ru.calmevo.map.overlay.item;

import android.graphics.Bitmap;

import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

/**
 * Map item whose image, centred on its point, can be tapped.
 */
public class BaseOverlayItem extends OverlayItem
{
	public BaseOverlayItem(GeoPoint geoPoint, Bitmap bitmap)
	{
		super(geoPoint, bitmap);
	}

	/**
	 * True when (x, y) lies on the image as it was last prepared for drawing.
	 */
	public boolean isClicked(float x, float y)
	{
		ScreenPoint point = getScreenPoint();
		// With no screen point or no bitmap there is nothing to hit, so the answer is false.
		if (point == null || getBitmap() == null)
			return false;
		// Example: a 40 by 60 image at (100, 200) accepts x from 80 to 120 and y from 170 to 230,
		// edges included.
		return Math.abs(x - point.getX()) <= getBitmap().getWidth() / 2f
				&& Math.abs(y - point.getY()) <= getBitmap().getHeight() / 2f;
	}
}
