/*
 * Hosts the main Yandex map screen. It builds three layer controllers that share one map
 * controller and one balloon controller, adds their overlays to the map, passes the launch extras
 * to each, and feeds the device position to the direction layer. Lifecycle calls fan out to every
 * controller: onPause pauses them and stops location updates, and onResume resumes them and
 * registers the GPS and network listeners again. The bus route and direction layers open the
 * prediction screen from their balloons, and the global layer's stations-here action selects a
 * location in the direction layer. Map center, zoom and traffic visibility survive recreation
 * through the saved-state bundle.
 */
package ru.calmevo.activity.map;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import java.util.Collection;
import java.util.LinkedList;

import ru.calmevo.R;
import ru.calmevo.activity.DirectionsAroundLocationActivity;
import ru.calmevo.activity.PredictActivity;
import ru.calmevo.activity.RestorableActivity;
import ru.calmevo.activity.RouteGroupListActivity;
import ru.calmevo.activity.StationActivity;
import ru.calmevo.activity.map.controller.BusRouteLayerController;
import ru.calmevo.activity.map.controller.DirectionLayerController;
import ru.calmevo.activity.map.controller.GlobalLayerController;
import ru.calmevo.activity.map.controller.OnStationPredictClick;
import ru.calmevo.activity.map.overlay.busroute.OnLatLongClick;
import ru.calmevo.map.balloon.BalloonController;
import ru.calmevo.map.balloon.BalloonView;
import ru.calmevo.map.overlay.BaseOverlay;
import ru.calmevo.model.LatLong;
import ru.calmevo.model.Station;
import ru.calmevo.model.Util;
import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.MapView;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

public class MainMapView extends RestorableActivity {
	/**
	 * Bundle keys written by onSaveInstanceState and read back by onRestoreInstanceState, so both
	 * sides must use the same constants.
	 */
	public static final String ZOOM = "zoom";
	public static final String LONGITUDE = "longitude";
	public static final String LATITUDE = "latitude";
	public static final String JAMS = "jams";

	/**
	 * Intent extra key for a Route; BusRouteLayerController.readExtras looks for it.
	 */
	public static final String ROUTE = "route";
	/**
	 * Filled by initControllers in the order global, direction, bus route; initLayers, readExtras
	 * and the lifecycle loops all walk it in that order.
	 */
	LinkedList<BaseLayerController> controllers;
	GlobalLayerController globalLayerController;
	DirectionLayerController directionLayerController;
	MapController mMapController;
	BalloonController balloonController;

	LocationListener networkLocationListener;
	LocationListener gpsLocationListener;
	LocationManager locationManager;
	/**
	 * Set when a GPS fix arrives and cleared when the GPS provider reports itself unavailable, out
	 * of service or disabled; while it is set, network fixes are ignored.
	 */
	Boolean isGPSAvailable = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custommap);

		MapView mapView = (MapView) findViewById(R.id.map);
		mapView.showBuiltInScreenButtons(true);

		mMapController = mapView.getMapController();

		mMapController.getOverlayManager().getMyLocation().setEnabled(true);

		// Only on a fresh start; when saved state exists, onRestoreInstanceState positions the map
		// instead.
		if (savedInstanceState == null) {
			GeoPoint center = new GeoPoint(54.989636, 73.364996);
			mMapController.setPositionNoAnimationTo(center);
		}
		// The order matters: layer controllers take the balloon controller in their constructors,
		// overlays and extras need the filled controllers list, and the listeners must exist
		// before onResume registers them.
		initBalloonController();
		initControllers();
		initLayers();
		readExtras();
		initLocationListener();
	}

	private void initBalloonController() {
		BalloonView balloonContainer = (BalloonView) findViewById(R.id.balloon_container);
		balloonController = new BalloonController(balloonContainer, mMapController, this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops each layer's background work, such as the bus route's vehicle polling timer, while
		// the screen is hidden.
		for (BaseLayerController controller : controllers) {
			controller.pause();
		}
		locationManager.removeUpdates(networkLocationListener);
		locationManager.removeUpdates(gpsLocationListener);
	}

	@Override
	public void onResume() {
		super.onResume();

		for (BaseLayerController controller : controllers) {
			controller.resume();
		}
		// Network fixes come at most every 10 s and GPS fixes at most every 0.5 s, each only after
		// a move of at least 1 m.
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 1, networkLocationListener);
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 500, 1, gpsLocationListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		balloonController.onDestroy();
	}

	private void initControllers() {
		controllers = new LinkedList<BaseLayerController>();
		// Both prediction callbacks lead to the same screen, so a balloon on either layer opens
		// the same prediction view.
		BusRouteLayerController busRouteLayerController = new BusRouteLayerController(this.mMapController, this.balloonController);
		busRouteLayerController.setOnShowPredictClick(new OnStationPredictClick() {
			@Override
			public void onClick(Station station, Station nextStation) {
				gotoPredictView(station, nextStation);
			}
		});
		directionLayerController = new DirectionLayerController(this.mMapController, this.balloonController);
		directionLayerController.setOnShowPredictClick(new OnStationPredictClick() {
			@Override
			public void onClick(Station station, Station nextStation) {
				gotoPredictView(station, nextStation);
			}
		});
		globalLayerController = new GlobalLayerController(this.mMapController, this.balloonController);
		// Links two layers: a location picked on the global layer is handed to the direction
		// layer.
		globalLayerController.setOnShowStationsHereClick(new OnLatLongClick() {
			@Override
			public void onClick(LatLong latlong) {
				directionLayerController.selectLocation(latlong);
			}
		});
		controllers.add(globalLayerController);
		controllers.add(directionLayerController);
		controllers.add(busRouteLayerController);
	}

	private void initLayers() {
		// Overlays are added per controller in list order, so global-layer overlays go in first
		// and bus-route overlays go in last.
		for (BaseLayerController controller : controllers) {
			Collection<BaseOverlay> overlays = controller.getOverlays();
			for (BaseOverlay overlay : overlays) {
				mMapController.getOverlayManager().addOverlay(overlay);
			}
		}
	}

	private void initLocationListener() {
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		networkLocationListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				// A network fix moves the user position only while no GPS fix is current, so the
				// coarser source never overwrites GPS.
				if (!isGPSAvailable) {
					updateLocation(new LatLong(location.getLatitude(), location.getLongitude()));
				}
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		gpsLocationListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				// Any GPS fix marks GPS as available, which mutes network fixes until a status
				// change or a disable clears the flag.
				isGPSAvailable = true;
				updateLocation(new LatLong(location.getLatitude(), location.getLongitude()));
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
				// Only these two statuses clear the flag; AVAILABLE leaves it alone, and the next
				// fix sets it anyway.
				if (status == LocationProvider.TEMPORARILY_UNAVAILABLE) {
					isGPSAvailable = false;
				}
				if (status == LocationProvider.OUT_OF_SERVICE) {
					isGPSAvailable = false;
				}
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
				isGPSAvailable = false;
			}
		};
	}

	private void readExtras() {
		Bundle extras = getIntent().getExtras();
		// When the activity starts without any extras, every controller's readExtras is skipped,
		// including the bus route layer's clearing branch.
		if (extras != null) {
			for (BaseLayerController controller : controllers) {
				controller.readExtras(extras);
			}
		}
	}

	/**
	 * The user position goes only to the direction layer.
	 */
	private void updateLocation(LatLong mylocation) {
		directionLayerController.setMyLocation(mylocation);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		GeoPoint geocenter = new GeoPoint(savedInstanceState.getDouble(LATITUDE), savedInstanceState.getDouble(LONGITUDE));
		// Сначала ставим карту чуть севернее сохранённого центра,
		// затем анимированно сдвигаем её в сам центр
		GeoPoint normalizedCenter = new GeoPoint(savedInstanceState.getDouble(LATITUDE) + 0.0001, savedInstanceState.getDouble(LONGITUDE));

		// Zoom is set before both moves. For example, a saved latitude of 55.0 first places the
		// map at 55.0001 and then animates back to 55.0.
		float zoomLevel = savedInstanceState.getFloat(ZOOM);
		boolean jamsVisible = savedInstanceState.getBoolean(JAMS);
		mMapController.setZoomCurrent(zoomLevel);
		mMapController.setPositionNoAnimationTo(normalizedCenter);
		mMapController.setPositionAnimationTo(geocenter);
		mMapController.setJamsVisible(jamsVisible);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.map_base, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		// Returns true only for the two handled items; any other id gives false without asking the
		// superclass.
		switch (item.getItemId()) {
		case R.id.goto_stations:
			gotoStationView(null);
			result = true;
			break;
		case R.id.goto_routes:
			gotoRouteGroupView(null);
			result = true;
			break;
		default:
			result = false;
		}
		return result;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		MapView mapView = (MapView) findViewById(R.id.map);
		// The saved center is the geo point under the middle pixel of the map view; for example, a
		// 1080x1920 view samples (540, 960).
		ScreenPoint screenCenterPoint = new ScreenPoint(mapView.getWidth() / 2, mapView.getHeight() / 2);
		GeoPoint geoCenterPoint = mMapController.getGeoPoint(screenCenterPoint);
		outState.putDouble(LATITUDE, geoCenterPoint.getLat());
		outState.putDouble(LONGITUDE, geoCenterPoint.getLon());
		outState.putFloat(ZOOM, mMapController.getZoomCurrent());
		outState.putBoolean(JAMS, mMapController.isJamsVisible());
	}

	public void gotoStationView(View view) {
		Intent gotoStationViewActivity = new Intent(getApplicationContext(), StationActivity.class);
		startActivity(gotoStationViewActivity);
	}

	public void gotoRouteGroupView(View view) {
		Intent gotoRouteGroupViewActivity = new Intent(getApplicationContext(), RouteGroupListActivity.class);
		startActivity(gotoRouteGroupViewActivity);
	}

	public void gotoPredictView(Station station, Station nextStation) {
		Intent gotoPredictViewActivity = new Intent(getApplicationContext(), PredictActivity.class);
		// The prediction screen gets only the direction derived from the station and the one after
		// it, under the key "direction".
		gotoPredictViewActivity.putExtra("direction", Util.getDirection(station, nextStation));
		startActivity(gotoPredictViewActivity);
	}

	public void gotoSelectDirection(LatLong location) {
		Intent gotoDirectionViewActivity = new Intent(getApplicationContext(), DirectionsAroundLocationActivity.class);
		// Passes the location to the directions screen under the key "location".
		gotoDirectionViewActivity.putExtra("location", location);
		startActivity(gotoDirectionViewActivity);
	}

}
