/*
 * Stand-in for the map library's overlay manager (the real map kit can't be had here): the map's
 * overlays in priority order, drawn lowest first and offered taps and long presses highest first.
 */
package ru.yandex.yandexmapkit;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.overlay.location.MyLocationOverlay;

public class OverlayManager {
	private final MyLocationOverlay myLocation;
	private final List<Overlay> overlays = new ArrayList<Overlay>();

	OverlayManager(MapController mapController) {
		myLocation = new MyLocationOverlay(mapController);
		overlays.add(myLocation);
	}

	public MyLocationOverlay getMyLocation() {
		return myLocation;
	}

	public void addOverlay(Overlay overlay) {
		overlays.add(overlay);
		Collections.sort(overlays);
	}

	void draw(Canvas canvas) {
		for (Overlay overlay : overlays) {
			overlay.draw(canvas);
		}
	}

	boolean onSingleTapUp(float x, float y) {
		for (int index = overlays.size() - 1; index >= 0; index--) {
			if (overlays.get(index).onSingleTapUp(x, y)) {
				return true;
			}
		}
		return false;
	}

	boolean onLongPress(float x, float y) {
		for (int index = overlays.size() - 1; index >= 0; index--) {
			if (overlays.get(index).onLongPress(x, y)) {
				return true;
			}
		}
		return false;
	}
}
