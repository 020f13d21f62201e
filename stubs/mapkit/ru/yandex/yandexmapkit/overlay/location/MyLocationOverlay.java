/*
 * Stand-in for the map library's my-location overlay (the real map kit can't be had here). The
 * stand-in has no location source of its own, so it only keeps whether it is enabled.
 */
package ru.yandex.yandexmapkit.overlay.location;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.overlay.Overlay;

public class MyLocationOverlay extends Overlay {
	private boolean enabled;

	public MyLocationOverlay(MapController mapController) {
		super(mapController);
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
