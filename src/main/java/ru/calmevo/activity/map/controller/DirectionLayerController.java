/*
 * Fetches the directions around a location and shows them as markers through one
 * DirectionsOverlay. Tapping a marker builds a DirectionBalloonItem and shows it through the
 * shared balloon controller. Tapping the balloon's name passes the direction's station and next
 * station to the OnStationPredictClick set from outside. selectLocation may be called many times,
 * and each call drops the previous request so only the latest answer is drawn.
 */
package ru.calmevo.activity.map.controller;

import com.androidquery.AQuery;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;

import ru.calmevo.activity.map.BaseLayerController;
import ru.calmevo.activity.map.overlay.busroute.OnGeoDirectionClick;
import ru.calmevo.activity.map.overlay.directions.DirectionBalloonItem;
import ru.calmevo.activity.map.overlay.directions.DirectionsOverlay;
import ru.calmevo.api.Bus55API;
import ru.calmevo.api.Callback;
import ru.calmevo.api.action.ParamNames;
import ru.calmevo.api.action.Parameters;
import ru.calmevo.map.balloon.BalloonController;
import ru.calmevo.map.overlay.BaseOverlay;
import ru.calmevo.model.Direction;
import ru.calmevo.model.GeoDirection;
import ru.calmevo.model.LatLong;
import ru.yandex.yandexmapkit.MapController;

/**
 * Shows the directions around a point as markers. A marker opens a balloon whose name asks for the
 * direction's predictions. The first location fix selects the directions around the user.
 */
public class DirectionLayerController extends BaseLayerController {
	DirectionsOverlay directionsOverlay;
	/**
	 * Must be set before any balloon name is tapped, since the click handler calls it without a
	 * null check.
	 */
	OnStationPredictClick onShowPredictClick;
	AQuery directionsRequest;
	/**
	 * Set on the first fix so that later fixes passed to setMyLocation are ignored; an explicit
	 * selectLocation still works at any time.
	 */
	boolean hasMyLocation = false;

	public DirectionLayerController(MapController mapController, BalloonController balloonController) {
		super(mapController, balloonController);
		directionsOverlay = new DirectionsOverlay(mapController);
		directionsOverlay.setOnDirectionsClick(new OnGeoDirectionClick() {
			@Override
			public void onClick(GeoDirection geoDirection) {
				showDirectionBalloon(geoDirection);
			}
		});
	}

	private void showDirectionBalloon(GeoDirection geoDirection) {
		DirectionBalloonItem balloonItem = new DirectionBalloonItem(geoDirection, getMapController().getContext());
		balloonItem.setOnPredictDirectionClick(new OnGeoDirectionClick() {
			@Override
			public void onClick(GeoDirection direction) {
				onShowPredictClick.onClick(direction.getStation(), direction.getNextStation());
			}
		});
		getBalloonController().show(balloonItem);
	}

	public void selectLocation(LatLong location) {
		// Clearing the old request drops its callback, so a slow answer for an earlier point
		// cannot overwrite the markers of a newer one.
		if (directionsRequest != null)
			directionsRequest.clear();
		Parameters params = new Parameters();
		params.put(ParamNames.LOCATION, location);
		directionsRequest = Bus55API.getDirectionListAroundLocation(params, new Callback<Collection<Direction>>() {
			@Override
			public void run(Collection<Direction> data) {
				Collection<GeoDirection> geoDirections = new LinkedList<GeoDirection>();
				// The cast holds because GetDirectionsAction creates only GeoDirection objects; a
				// failed request yields an empty collection, which is passed on as it is.
				for (Direction direction : data)
					geoDirections.add((GeoDirection) direction);
				directionsOverlay.setGeoDirections(geoDirections);
			}
		}, getMapController().getContext());
	}

	/**
	 * Only the first fix selects a location; later fixes leave the shown directions as they are.
	 */
	public void setMyLocation(LatLong myLocation) {
		if (!hasMyLocation) {
			hasMyLocation = true;
			selectLocation(myLocation);
		}
	}

	public void setOnShowPredictClick(OnStationPredictClick onShowPredictClick) {
		this.onShowPredictClick = onShowPredictClick;
	}

	@Override
	public Collection<BaseOverlay> getOverlays() {
		return Collections.<BaseOverlay>singletonList(directionsOverlay);
	}
}
