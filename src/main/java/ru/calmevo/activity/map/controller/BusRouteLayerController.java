/*
 * Draws one bus route on the map as three overlays: the route line, its stations and its live
 * vehicles. readExtras stores the requested route. resume then loads the route geometry through
 * Bus55API and starts a timer that fetches vehicle positions again and again, and pause cancels
 * that timer. Tapping a station or a vehicle shows a balloon. Station balloons step to the next or
 * previous station, wrapping around at the route ends, and their predict action hands the station
 * and its successor to the listener set by setOnShowPredictClick.
 */
package ru.calmevo.activity.map.controller;

import android.os.Bundle;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import ru.calmevo.activity.map.BaseLayerController;
import ru.calmevo.activity.map.MainMapView;
import ru.calmevo.activity.map.overlay.busroute.BusRouteOverlay;
import ru.calmevo.activity.map.overlay.busroute.BusRouteStationsOverlay;
import ru.calmevo.activity.map.overlay.busroute.BusRouteVehicleOverlay;
import ru.calmevo.activity.map.overlay.busroute.OnGeoStationClick;
import ru.calmevo.activity.map.overlay.busroute.OnGeoVehicleClick;
import ru.calmevo.activity.map.overlay.busroute.station.StationBalloonItem;
import ru.calmevo.activity.map.overlay.busroute.vehicle.VehicleBalloonItem;
import ru.calmevo.api.Bus55API;
import ru.calmevo.api.Callback;
import ru.calmevo.api.action.ParamNames;
import ru.calmevo.api.action.Parameters;
import ru.calmevo.map.balloon.BalloonController;
import ru.calmevo.map.overlay.BaseOverlay;
import ru.calmevo.model.GeoRoute;
import ru.calmevo.model.GeoStation;
import ru.calmevo.model.GeoVehicle;
import ru.calmevo.model.Route;
import ru.yandex.yandexmapkit.MapController;

public class BusRouteLayerController extends BaseLayerController {
	BusRouteStationsOverlay busRouteStationsOverlay;
	BusRouteOverlay busRouteOverlay;
	BusRouteVehicleOverlay busRouteVehicleOverlay;
	OnStationPredictClick onShowPredictClick;
	/**
	 * Returned as is by getOverlays, holding vehicles, stations and route line in that order.
	 */
	ArrayList<BaseOverlay> overlays;

	/**
	 * Null until the geo route request completes; the station stepping methods read it.
	 */
	GeoRoute mGeoRoute;
	AQuery busTripRequest;
	AQuery busVehicleRequest;
	Timer updateVehicleTimer;
	/**
	 * Set by readExtras; loadData does nothing while it is null.
	 */
	Route route;

	public BusRouteLayerController(MapController mapController, BalloonController balloonController) {
		super(mapController, balloonController);
		busRouteStationsOverlay = new BusRouteStationsOverlay(mapController);
		busRouteStationsOverlay.setOnStationClick(new OnGeoStationClick() {
			@Override
			public void onClick(GeoStation station) {
				showStationBalloon(station);
			}
		});
		busRouteOverlay = new BusRouteOverlay(mapController);
		busRouteVehicleOverlay = new BusRouteVehicleOverlay(mapController);
		busRouteVehicleOverlay.setOnVehicleClick(new OnGeoVehicleClick() {
			@Override
			public void onClick(GeoVehicle geoVehicle) {
				VehicleBalloonItem balloonItem = new VehicleBalloonItem(geoVehicle, getMapController().getContext());
				getBalloonController().show(balloonItem);
			}
		});

		overlays = new ArrayList<BaseOverlay>();

		overlays.add(busRouteVehicleOverlay);
		overlays.add(busRouteStationsOverlay);
		overlays.add(busRouteOverlay);
	}

	private void showStationBalloon(GeoStation station) {
		StationBalloonItem itemView = new StationBalloonItem(station, getMapController().getContext());
		itemView.setOnPredictStationClick(new OnGeoStationClick() {
			@Override
			public void onClick(GeoStation station) {
				// The successor is looked up in the loaded route, so the listener gets a pair of
				// stations in route order; the listener must be set before any predict tap.
				onShowPredictClick.onClick(station, getNextStation(station));
			}
		});
		itemView.setOnNextStationClick(new OnGeoStationClick() {
			@Override
			public void onClick(GeoStation station) {
				showStationBalloon(getNextStation(station));
			}
		});
		itemView.setOnPrevStationClick(new OnGeoStationClick() {
			@Override
			public void onClick(GeoStation station) {
				showStationBalloon(getPrevStation(station));
			}
		});
		getBalloonController().show(itemView);
	}

	/**
	 * Walks the route's stations comparing by identity, so the argument must be the same instance
	 * held in mGeoRoute. Returns the element after the match; when the match is the last one, or
	 * nothing matches, it wraps to the first. For A, B, C: B gives C, and C gives A.
	 */
	private GeoStation getNextStation(GeoStation currentStation) {
		Collection<GeoStation> stations = mGeoRoute.getStations();
		Iterator<GeoStation> stationIterator = stations.iterator();
		GeoStation currentIteratedStation = stationIterator.next();
		while (stationIterator.hasNext()) {
			if (currentIteratedStation == currentStation) {
				return stationIterator.next();
			}
			currentIteratedStation = stationIterator.next();
		}
		return stations.iterator().next();
	}

	/**
	 * Keeps the element before each one visited and returns it on a match. The first station is
	 * never compared inside the loop, so for it the walk runs to the end and returns the last
	 * station, which gives wrap-around; an unmatched station also gives the last. For A, B, C: B
	 * gives A, and A gives C.
	 */
	private GeoStation getPrevStation(GeoStation currentStation) {
		Collection<GeoStation> stations = mGeoRoute.getStations();
		Iterator<GeoStation> stationIterator = stations.iterator();
		GeoStation prevIteratedStation = stationIterator.next();
		while (stationIterator.hasNext()) {
			GeoStation currentIteratedStation = stationIterator.next();
			if (currentIteratedStation == currentStation) {
				return prevIteratedStation;
			}
			prevIteratedStation = currentIteratedStation;
		}
		return prevIteratedStation;
	}

	@Override
	public void readExtras(Bundle extras) {
		if (extras.containsKey(MainMapView.ROUTE)) {
			// A new route replaces any request still in flight for the old one; the new data is
			// fetched on the next resume.
			if (busTripRequest != null) {
				busTripRequest.ajaxCancel();
			}
			route = (Route) extras.getSerializable(MainMapView.ROUTE);
		} else {
			// Extras without a route clear the station overlay and cancel pending requests.
			busRouteStationsOverlay.clearGeoRoute();
			if (busTripRequest != null) {
				busTripRequest.ajaxCancel();
				busVehicleRequest.ajaxCancel();
			}
		}
	}

	private void loadData() {
		// Runs on every resume, so the route geometry is fetched again each time the screen
		// returns.
		if (route != null) {
			Parameters params = new Parameters();
			params.put(ParamNames.ROUTE, route);
			busTripRequest = Bus55API.getGeoRoute(params, new Callback<GeoRoute>() {
				@Override
				public void run(GeoRoute geoRoute) {
					// Keeps the route for station stepping, then hands it to the station and line
					// overlays.
					mGeoRoute = geoRoute;
					busRouteStationsOverlay.setGeoRoute(geoRoute);
					busRouteOverlay.setGeoRoute(geoRoute);
				}
			}, getMapController().getContext());
			// Vehicle polling starts at once and does not wait for the route request to complete.
			sheduleVehicleUpdate();
		}
	}

	private void sheduleVehicleUpdate() {
		// A new Timer is made on each call because pause cancels the old one, and a cancelled
		// Timer cannot take new tasks.
		updateVehicleTimer = new Timer();
		// The first fetch comes after 1 s, then one comes every 20 s, measured from the actual
		// start of the previous run (fixed-delay).
		updateVehicleTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The previous vehicle request is cleared before the next one replaces it.
				if (busVehicleRequest != null) {
					busVehicleRequest.clear();
				}
				Parameters params = new Parameters();
				params.put(ParamNames.ROUTE, route);
				busVehicleRequest = Bus55API.getGeoRouteVehicleList(params, new Callback<Collection<GeoVehicle>>() {
					@Override
					public void run(Collection<GeoVehicle> geoVehicles) {
						busRouteVehicleOverlay.updateVehicles(geoVehicles);
					}
				}, getMapController().getContext());
			}

		}, 1000, 20000);

	}

	public OnStationPredictClick getOnShowPredictClick() {
		return onShowPredictClick;
	}

	public void setOnShowPredictClick(OnStationPredictClick onShowPredictClick) {
		this.onShowPredictClick = onShowPredictClick;
	}

	@Override
	public Collection<BaseOverlay> getOverlays() {
		return overlays;
	}

	@Override
	public void pause() {
		// Null before the first resume; purge drops the cancelled tasks from the timer's queue.
		if (updateVehicleTimer != null) {
			updateVehicleTimer.cancel();
			updateVehicleTimer.purge();
		}
	}

	@Override
	public void resume() {
		loadData();
	}

}
