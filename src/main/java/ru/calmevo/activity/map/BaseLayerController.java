/*
 * Base for the map screen's layers. It holds the map controller and balloon controller given at
 * construction, which the layers use to convert points, get a context and show balloons.
 * Subclasses supply their overlays and may override the extras, pause and resume hooks, whose
 * defaults do nothing.
 */
package ru.calmevo.activity.map;

import android.os.Bundle;

import java.util.Collection;

import ru.calmevo.map.balloon.BalloonController;
import ru.calmevo.map.overlay.BaseOverlay;
import ru.yandex.yandexmapkit.MapController;

/**
 * One layer of the map screen: its overlays, and what it does with the screen's extras, pause and
 * resume. The layers share the map controller and the balloon.
 */
public abstract class BaseLayerController {
	private final MapController mapController;
	private final BalloonController balloonController;

	public BaseLayerController(MapController mapController, BalloonController balloonController) {
		this.mapController = mapController;
		this.balloonController = balloonController;
	}

	public MapController getMapController() {
		return mapController;
	}

	public BalloonController getBalloonController() {
		return balloonController;
	}

	public abstract Collection<BaseOverlay> getOverlays();

	/** Layers that take nothing from the extras leave this as it is. */
	public void readExtras(Bundle extras) {
	}

	/** Layers with no background work leave this as it is. */
	public void pause() {
	}

	public void resume() {
	}
}
