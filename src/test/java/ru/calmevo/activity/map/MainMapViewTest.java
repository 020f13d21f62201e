/*
 * Drives MainMapView under Robolectric through the gestures and lifecycle steps a user would
 * produce, and checks what its map overlays and its balloon show. Static helpers build the
 * activity with an optional Route extra, reach an overlay by controller and position, send touch
 * events to the map view and read the single balloon from its container. Tests wait for overlay
 * items with await instead of asserting at once, then centre the map on an item before tapping its
 * screen point. Most finish by checking the Intent the activity started.
 */
package ru.calmevo.activity.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ru.calmevo.R;
import ru.calmevo.StandIn;
import ru.calmevo.activity.PredictActivity;
import ru.calmevo.activity.RouteGroupListActivity;
import ru.calmevo.activity.StationActivity;
import ru.calmevo.map.balloon.item.BaseBalloonItem;
import ru.calmevo.map.overlay.BaseOverlay;
import ru.calmevo.model.Direction;
import ru.calmevo.model.Route;
import ru.yandex.yandexmapkit.MapView;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

/**
 * Runs under Robolectric so the activity, its views and the main looper exist on the JVM; await,
 * used for conditions that do not hold right after an action, comes from the superclass.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMapViewTest extends StandIn {

    /**
     * setup() takes the activity through create, start and resume, and idling the main looper
     * afterwards runs whatever those callbacks posted. Tests that open the plain map pass a null
     * intent.
     */
    static ActivityController<MainMapView> openMap(Intent intent) {
        ActivityController<MainMapView> controller = Robolectric.buildActivity(MainMapView.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Picks an overlay by its place in the controller's overlay collection, so it depends on that
     * collection's iteration order. The tests take controller 2's overlays 0, 1 and 2 as vehicles,
     * stations and route line, and controller 1's overlay 0 as directions.
     */
    static BaseOverlay overlay(MainMapView map, int controller, int index) {
        return (BaseOverlay) map.controllers.get(controller).getOverlays().toArray()[index];
    }

    /**
     * Builds one MotionEvent whose down time and event time are both now and sends it straight to
     * the map view; a gesture is made of several calls, each with a fresh event.
     */
    static void touch(MainMapView map, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        map.findViewById(R.id.map).dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Holding the pointer down while the main looper's clock moves one second exceeds the
     * platform's long-press timeout, so the map sees a long press rather than a tap before the up
     * arrives.
     */
    static void longPress(MainMapView map, float x, float y) {
        touch(map, MotionEvent.ACTION_DOWN, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(map, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Down and up go out with no clock time between them, which stays under the long-press
     * timeout; idling afterwards runs anything the gesture posted.
     */
    static void tap(MainMapView map, ScreenPoint point) {
        touch(map, MotionEvent.ACTION_DOWN, point.getX(), point.getY());
        touch(map, MotionEvent.ACTION_UP, point.getX(), point.getY());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Asserts that the container holds exactly one child, which is how the tests check that a new
     * balloon replaces the old one instead of adding a second.
     */
    static BaseBalloonItem balloon(MainMapView map) {
        ViewGroup container = map.findViewById(R.id.balloon_container);
        assertEquals(1, container.getChildCount());
        return (BaseBalloonItem) container.getChildAt(0);
    }

    /**
     * Reads the TextView at child 1, which on a station balloon is the station name; the other
     * balloons in these tests are read at child 0.
     */
    static String balloonName(MainMapView map) {
        return ((android.widget.TextView) balloon(map).getChildAt(1)).getText().toString();
    }

    /**
     * Route "4" of type TROLL with id "1004" is the route whose data the tests expect: eight
     * stations, a non-empty line and direction ids beginning 110-.
     */
    static Intent withRoute() {
        Route route = new Route();
        route.setId("1004");
        route.setName("4");
        route.setType(Route.Type.TROLL);
        return new Intent().putExtra(MainMapView.ROUTE, route);
    }

    @Test
    public void aRouteShowsItsLineAndStationsWhoseBalloonWalksTheRouteAndOpensPredictions() throws Exception {
        MainMapView map = openMap(withRoute()).get();
        BaseOverlay stations = overlay(map, 2, 1);
        // Eight is the number of station items the test expects route 1004 to produce.
        await(() -> stations.getPrepareDrawList().size() == 8);
        assertFalse(((ru.calmevo.activity.map.overlay.busroute.BusRouteOverlay) overlay(map, 2, 2)).getRoutePath().isEmpty());

        List<OverlayItem> items = stations.getPrepareDrawList();
        // Centring the map on the first station puts its screen point inside the view, so the tap
        // below lands on it.
        map.mMapController.setPositionNoAnimationTo(items.get(0).getGeoPoint());
        tap(map, stations.getPrepareDrawList().get(0).getScreenPoint());
        assertEquals("Торговый центр", balloonName(map));
        // Child 2 moves the balloon on to the next station, from "Торговый центр" to
        // "Политехнический университет".
        balloon(map).getChildAt(2).performClick();
        assertEquals("Политехнический университет", balloonName(map));
        // Clicking the name starts PredictActivity with the station's Direction as a serializable
        // extra.
        balloon(map).getChildAt(1).performClick();
        Intent predict = shadowOf(map).getNextStartedActivity();
        assertEquals(PredictActivity.class.getName(), predict.getComponent().getClassName());
        assertEquals("110-102", ((Direction) predict.getSerializableExtra("direction")).getId());
        // Two clicks on child 0 bring the balloon to a station with the same name, yet its
        // predictions carry direction 110-107 instead of 110-102, so the two are different entries
        // of the route.
        balloon(map).getChildAt(0).performClick();
        balloon(map).getChildAt(0).performClick();
        assertEquals("Политехнический университет", balloonName(map));
        balloon(map).getChildAt(1).performClick();
        assertEquals("110-107", ((Direction) shadowOf(map).getNextStartedActivity().getSerializableExtra("direction")).getId());
    }

    @Test
    public void vehiclesAppearAfterResumeUntilPauseAndOpenTheirBalloon() throws Exception {
        ActivityController<MainMapView> controller = openMap(withRoute());
        MainMapView map = controller.get();
        BaseOverlay vehicles = overlay(map, 2, 0);
        // The vehicle overlay is empty right after setup, so vehicles arrive only later, which the
        // await waits for.
        assertEquals(0, vehicles.getPrepareDrawList().size());
        await(() -> vehicles.getPrepareDrawList().size() > 0);
        OverlayItem vehicle = vehicles.getPrepareDrawList().get(0);
        map.mMapController.setPositionNoAnimationTo(vehicle.getGeoPoint());
        tap(map, vehicles.getPrepareDrawList().get(0).getScreenPoint());
        // A vehicle balloon's first line starts with the route name and an arrow, "4 → ", followed
        // by text the test leaves open.
        assertTrue(((android.widget.TextView) balloon(map).getChildAt(0)).getText().toString().startsWith("4 \u2192 "));

        // After the pause the overlay is emptied by hand, and the activity is resumed and paused
        // again at once. 1.5 s of real time plus an idle give any load begun by that resume time
        // to post, and the overlay must still be empty.
        controller.pause();
        vehicles.clearOverlayItems();
        controller.resume().pause();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, vehicles.getPrepareDrawList().size());
    }

    @Test
    public void longPressShowsStationsHereWhoseDirectionsOpenPredictions() {
        MainMapView map = openMap(null).get();
        // Converting a known geo point to a screen point first lets the balloon's latitude be
        // checked against it to 1e-4 degrees.
        ScreenPoint point = map.mMapController.getScreenPoint(new GeoPoint(54.9862, 73.3760));
        longPress(map, point.getX(), point.getY());
        BaseBalloonItem here = balloon(map);
        assertEquals(54.9862, here.getGeoPoint().getLat(), 1e-4);
        assertEquals(map.getString(R.string.show_stations_here), ((android.widget.TextView) here.getChildAt(0)).getText().toString());

        // The balloon's only action, show_stations_here, fills the directions overlay. Tapping its
        // first item gives a balloon titled "Театральная" whose click starts predictions for a
        // direction whose id begins 102-.
        here.getChildAt(0).performClick();
        BaseOverlay directions = overlay(map, 1, 0);
        await(() -> directions.getPrepareDrawList().size() > 0);
        tap(map, directions.getPrepareDrawList().get(0).getScreenPoint());
        assertEquals("Театральная", ((android.widget.TextView) balloon(map).getChildAt(0)).getText().toString());
        balloon(map).getChildAt(0).performClick();
        Direction direction = (Direction) shadowOf(map).getNextStartedActivity().getSerializableExtra("direction");
        assertTrue(direction.getId().startsWith("102-"));
    }

    @Test
    public void theFirstLocationFixShowsTheDirectionsAroundTheUser() {
        MainMapView map = openMap(null).get();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(54.9948);
        fix.setLongitude(73.3561);
        // simulateLocation delivers the fix to the listeners registered with the shadow
        // LocationManager; the first directions item must then sit exactly at the fix's latitude,
        // to 1e-9.
        shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        BaseOverlay directions = overlay(map, 1, 0);
        await(() -> directions.getPrepareDrawList().size() > 0);
        assertEquals(54.9948, directions.getPrepareDrawList().get(0).getGeoPoint().getLat(), 1e-9);
    }

    @Test
    public void recreatingKeepsCentreZoomAndTraffic() {
        ActivityController<MainMapView> controller = openMap(null);
        controller.get().mMapController.setZoomCurrent(12);
        controller.get().mMapController.setPositionNoAnimationTo(new GeoPoint(54.99, 73.37));
        controller.get().mMapController.setJamsVisible(true);
        // recreate() destroys the activity and builds a new one from its saved instance state, so
        // zoom 12, the traffic jams and the centre must survive that round trip. The centre is
        // read back as the geo point under the view's middle pixel, to within 1e-3 degrees.
        MainMapView map = controller.recreate().get();
        assertEquals(12, map.mMapController.getZoomCurrent(), 0);
        assertTrue(map.mMapController.isJamsVisible());
        MapView view = map.findViewById(R.id.map);
        GeoPoint centre = map.mMapController.getGeoPoint(new ScreenPoint(view.getWidth() / 2, view.getHeight() / 2));
        assertEquals(54.99, centre.getLat(), 1e-3);
        assertEquals(73.37, centre.getLon(), 1e-3);
    }

    @Test
    public void optionsMenuOpensStationsAndRouteGroups() {
        MainMapView map = openMap(null).get();
        // clickMenuItem goes through the activity's options-item handling, and each item must
        // start its own activity.
        shadowOf(map).clickMenuItem(R.id.goto_stations);
        assertEquals(StationActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
        shadowOf(map).clickMenuItem(R.id.goto_routes);
        assertEquals(RouteGroupListActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oneBalloonStaysOnItsPointAsTheMapMovesAndItsCloseButtonHidesIt() {
        MainMapView map = openMap(null).get();
        // The second long press must replace the first balloon, because balloon() asserts that
        // only one is left.
        longPress(map, 100, 100);
        longPress(map, 150, 200);
        BaseBalloonItem balloon = balloon(map);
        // Dragging from (200, 200) to (160, 150) moves the map 40 px left and 50 px up, so the
        // balloon's point, set by the press at x = 150, ends at x = 110.
        touch(map, MotionEvent.ACTION_DOWN, 200, 200);
        touch(map, MotionEvent.ACTION_MOVE, 160, 150);
        touch(map, MotionEvent.ACTION_UP, 160, 150);
        shadowOf(Looper.getMainLooper()).idle();
        ScreenPoint point = map.mMapController.getScreenPoint(balloon.getGeoPoint());
        assertEquals(110, point.getX(), 1);
        // The balloon is laid out with its horizontal centre on the point and its bottom edge at
        // the point's y, each to within a pixel.
        assertEquals(Math.round(point.getX()), balloon.getLeft() + balloon.getWidth() / 2, 1);
        assertEquals(Math.round(point.getY()), balloon.getBottom(), 1);

        // View id 10 is the balloon's close button in this layout, and clicking it leaves the
        // balloon INVISIBLE.
        balloon.findViewById(10).performClick();
        assertEquals(View.INVISIBLE, balloon.getVisibility());
    }
}
