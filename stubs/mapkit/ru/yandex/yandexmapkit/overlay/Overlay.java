/*
 * Stand-in for the map library's Overlay (the real map kit can't be had here): a layer of items
 * drawn centred on their projected points, which is handed the map's taps and long presses.
 */
package ru.yandex.yandexmapkit.overlay;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexmapkit.MapController;

public class Overlay implements Comparable {
	private final MapController mapController;
	private final List<OverlayItem> items = new ArrayList<OverlayItem>();

	public Overlay(MapController mapController) {
		this.mapController = mapController;
	}

	public MapController getMapController() {
		return mapController;
	}

	/** Overlays are drawn in ascending priority; taps go to the highest first. */
	public byte getPriority() {
		return 0;
	}

	@Override
	public int compareTo(Object another) {
		return getPriority() - ((Overlay) another).getPriority();
	}

	public void addOverlayItem(OverlayItem item) {
		items.add(item);
		mapController.invalidate();
	}

	public void clearOverlayItems() {
		items.clear();
		mapController.invalidate();
	}

	/** The items with their screen points for the current centre and zoom. */
	public List<OverlayItem> getPrepareDrawList() {
		List<OverlayItem> prepared = new ArrayList<OverlayItem>(items);
		for (OverlayItem item : prepared) {
			item.setScreenPoint(mapController.getScreenPoint(item.getGeoPoint()));
		}
		return prepared;
	}

	/** The item at a screen point; none here. */
	protected OverlayItem a(float x, float y) {
		return null;
	}

	/** True when the tap was taken. */
	public boolean onSingleTapUp(float x, float y) {
		return false;
	}

	/** True when the long press was taken. */
	public boolean onLongPress(float x, float y) {
		return false;
	}

	public void draw(Canvas canvas) {
		for (OverlayItem item : getPrepareDrawList()) {
			if (item.getBitmap() != null) {
				canvas.drawBitmap(item.getBitmap(), item.getScreenPoint().getX() - item.getBitmap().getWidth() / 2f,
						item.getScreenPoint().getY() - item.getBitmap().getHeight() / 2f, null);
			}
		}
	}
}
