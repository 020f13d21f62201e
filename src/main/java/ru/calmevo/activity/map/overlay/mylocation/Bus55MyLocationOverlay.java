/*
 * Map-kit overlay that only passes its controller to Overlay and adds no behaviour of its own.
 */
package ru.calmevo.activity.map.overlay.mylocation;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.overlay.Overlay;

public class Bus55MyLocationOverlay extends Overlay {
    public Bus55MyLocationOverlay(MapController mapController) {
        super(mapController);
    }
}
