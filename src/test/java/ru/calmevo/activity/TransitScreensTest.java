/*
 * Robolectric tests of the transit screens against the TransitServer that StandIn starts: station
 * search, directions near a station, predictions, favorites, route groups and the top bar. Each
 * screen is opened through openNext from the Intent the screen before it started. Results loaded
 * in the background are waited for with await. Two tests point the server property at a socket or
 * port of their own and restore it in finally, so later tests reach the TransitServer again.
 */
package ru.calmevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ru.calmevo.R;
import ru.calmevo.StandIn;
import ru.calmevo.activity.map.MainMapView;
import ru.calmevo.db.service.FavoritesService;
import ru.calmevo.model.Direction;
import ru.calmevo.model.LatLong;
import ru.calmevo.model.Route;
import ru.calmevo.model.Station;
import ru.calmevo.model.Util;

@RunWith(RobolectricTestRunner.class)
public class TransitScreensTest extends StandIn {

    /**
     * Builds the row view from the adapter and clicks it, using the position as the row id.
     */
    static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Opens PredictActivity the way a list would, with a Direction from Util.getDirection under
     * the direction extra. An empty next id gives an id such as 106-, the same as a null next
     * station would.
     */
    static ActivityController<PredictActivity> openPredict(String stationId, String stationName, String nextId, String nextName) {
        Station station = new Station();
        station.setId(stationId);
        station.setName(stationName);
        Station next = new Station();
        next.setId(nextId);
        next.setName(nextName);
        Intent intent = new Intent().putExtra("direction", Util.getDirection(station, next));
        return Robolectric.buildActivity(PredictActivity.class, intent).setup();
    }

    @Test
    public void stationSearchNarrowsByEveryWordAndOpensDirectionsAround() throws Exception {
        StationActivity stations = Robolectric.buildActivity(StationActivity.class).setup().get();
        ListView list = stations.findViewById(R.id.stations_list);
        ((EditText) stations.findViewById(R.id.search_station_field)).setText("УЛИЦА  маяк");
        // The query mixes upper- and lower-case letters and has two spaces between its words, yet
        // exactly one station matches. So the search ignores case and extra spaces, and keeps a
        // station only when every word matches it.
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("Улица Маяковского", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        ((EditText) stations.findViewById(R.id.search_station_field)).setText("");
        // Clearing the field brings back all 12 stations.
        await(() -> list.getAdapter().getCount() == 12);

        click(list, 0);
        DirectionsAroundLocationActivity around = openNext(stations);
        // The location extra carries the tapped station's position.
        LatLong location = (LatLong) around.getIntent().getSerializableExtra("location");
        assertEquals(54.9896, location.getLatitude(), 1e-9);
        ListView directions = around.findViewById(R.id.stations_direction_list);
        // The directions arrive from the server, hence the await before reading them.
        await(() -> directions.getAdapter().getCount() > 0);
        Direction nearest = (Direction) directions.getAdapter().getItem(0);
        assertEquals("101", nearest.getStation().getId());
        // The id follows the station-dash-next form that Util.getDirection builds.
        assertEquals(nearest.getStation().getId() + "-" + nearest.getNextStation().getId(), nearest.getId());

        click(directions, 0);
        PredictActivity predict = openNext(around);
        // The tapped direction reaches PredictActivity unchanged, compared by id.
        assertEquals(nearest.getId(), ((Direction) predict.getIntent().getSerializableExtra("direction")).getId());
    }

    @Test
    public void predictionsLoadRefreshOpenTheRouteAndToggleTheFavorite() throws Exception {
        ActivityController<PredictActivity> controller = openPredict("101", "Площадь Ленина", "102", "Театральная");
        PredictActivity predict = controller.get();
        ListView list = predict.findViewById(R.id.predict_list);
        // Two predictions are expected for direction 101 to 102.
        await(() -> list.getAdapter().getCount() == 2);
        android.view.View row = list.getAdapter().getView(0, null, list);
        // This is GetRouteName output: the bus type word plus route name 12.
        assertEquals("Автобус 12", ((TextView) row.findViewById(R.id.predict_list_item_route)).getText().toString());
        // Each time is shown as two digits, a colon and two digits.
        assertTrue(((TextView) row.findViewById(R.id.predict_item_time)).getText().toString().matches("\\d\\d:\\d\\d"));
        TextView time = predict.findViewById(R.id.predict_time);
        assertFalse(time.getText().toString().isEmpty());
        // The title comes from GetPredictName, with an arrow between the two station names.
        assertEquals("Площадь Ленина \u2192 Театральная", ((TextView) predict.findViewById(R.id.activity_title)).getText().toString());

        // Blanking the time first means the await can only pass once the refresh has written it
        // again.
        time.setText("");
        predict.onRefreshClick(null);
        await(() -> time.getText().length() > 0);

        click(list, 0);
        RouteActivity route = openNext(predict);
        // Tapping a prediction opens its route, with the route passed in the route extra.
        assertEquals("12", ((Route) route.getIntent().getSerializableExtra("route")).getName());

        ToggleButton star = predict.findViewById(R.id.btn_tbar_add_toggle_favorite);
        FavoritesService favorites = new FavoritesService(predict);
        // The star adds the direction as a favorite on the first click and removes it on the
        // second.
        star.performClick();
        assertEquals(1, favorites.getFavoriteDirections().size());
        star.performClick();
        assertEquals(0, favorites.getFavoriteDirections().size());

        // The favorite is added through the service, not the star, and the screen is then paused
        // and resumed. A checked star shows that the screen reads the favorite again on resume.
        favorites.addDirectionToFavorite((Direction) predict.getIntent().getSerializableExtra("direction"));
        controller.pause().resume();
        assertTrue(star.isChecked());
    }

    @Test
    public void favoritesUncheckRemovesCheckAddsBackOnceAndTapOpensPredictions() throws Exception {
        PredictActivity predict = openPredict("103", "Любинский проспект", "105", "Улица Лермонтова").get();
        FavoritesService favorites = new FavoritesService(predict);
        favorites.addDirectionToFavorite((Direction) predict.getIntent().getSerializableExtra("direction"));

        FavoriteDirectionsActivity screen = Robolectric.buildActivity(FavoriteDirectionsActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.favorite_directions);
        assertEquals(1, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        CheckBox toggle = row.findViewById(R.id.btn_toggle_favorite);
        // The box starts checked because the direction is a favorite; the first click removes it.
        toggle.performClick();
        assertEquals(0, favorites.getFavoriteDirections().size());
        toggle.performClick();
        // The second click has already added the favorite back. setChecked(true) on a box that is
        // already checked changes nothing, so the count stays 1 rather than 2.
        toggle.setChecked(true);
        assertEquals(1, favorites.getFavoriteDirections().size());

        // A tap on the row itself opens predictions for the stored direction.
        row.performClick();
        PredictActivity opened = openNext(screen);
        assertEquals("103-105", ((Direction) opened.getIntent().getSerializableExtra("direction")).getId());
    }

    @Test
    public void routeGroupsListRoutesAndARouteShowsBothDirections() throws Exception {
        RouteGroupListActivity groups = Robolectric.buildActivity(RouteGroupListActivity.class).setup().get();
        ExpandableListView list = groups.findViewById(R.id.route_group_list);
        // There are three groups, one per Route.Type value; the test takes group 1's child as the
        // trolleybus route.
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        list.expandGroup(1);
        // The group's routes are awaited because they arrive after the group is expanded.
        await(() -> list.getExpandableListAdapter().getChildrenCount(1) == 1);
        Route troll = (Route) list.getExpandableListAdapter().getChild(1, 0);
        assertEquals("1004", troll.getId());
        // Flat positions count group 0 at 0, the expanded group 1 at 1 and its first child at 2;
        // the view argument may be null here.
        list.performItemClick(null, 2, 0);
        RouteActivity route = openNext(groups);
        // The name comes from GetRouteName applied to route 4, and the description from the
        // route's own field.
        assertEquals("Троллейбус 4", ((TextView) route.findViewById(R.id.name)).getText().toString());
        assertEquals("Торговый центр — Цирк", ((TextView) route.findViewById(R.id.description)).getText().toString());

        ListView first = route.findViewById(R.id.first_direction_station_list);
        ListView second = route.findViewById(R.id.second_direction_station_list);
        // Direction A and direction B each list five stations.
        await(() -> first.getAdapter().getCount() == 5 && second.getAdapter().getCount() == 5);
        // Position 4 is A's last station, so its next station is null. Util.getDirection turns
        // that into an empty station, giving id 106- and an empty name.
        click(first, 4);
        Direction last = (Direction) openNext(route).getIntent().getSerializableExtra("direction");
        assertEquals("106-", last.getId());
        assertEquals("", last.getNextStation().getName());
        click(second, 0);
        // B starts at 106, which is A's last station, and goes on to 103. This is the repeat that
        // GetGeoRouteAction drops when it joins the two directions.
        assertEquals("106-103", ((Direction) openNext(route).getIntent().getSerializableExtra("direction")).getId());

        route.gotoMapView(null);
        Intent map = shadowOf(route).getNextStartedActivity();
        assertEquals(MainMapView.class.getName(), map.getComponent().getClassName());
        // The map screen receives the same route in its route extra.
        assertEquals("1004", ((Route) map.getSerializableExtra("route")).getId());
    }

    @Test
    public void predictedRoutesGetTheirIdsByTypeAndName() {
        java.util.Set<String> ids = new java.util.TreeSet<>();
        // Two directions whose predictions together name three routes.
        for (String[] direction : new String[][] {{"110", "102"}, {"109", "104"}}) {
            ListView list = openPredict(direction[0], "", direction[1], "").get().findViewById(R.id.predict_list);
            await(() -> list.getAdapter().getCount() > 0);
            for (int index = 0; index < list.getAdapter().getCount(); index++)
                ids.add(((ru.calmevo.model.Predict) list.getAdapter().getItem(index)).getRoute().getId());
        }
        // The TreeSet sorts the ids as strings and drops repeats, so 501 comes after 2008 and a
        // route seen in both directions counts once.
        assertEquals("[1004, 2008, 501]", ids.toString());
    }

    @Test
    public void lastStationPredictionsComeThroughTheEmptyNextStation() {
        // An empty next id and name stand for the last station of a route.
        PredictActivity predict = openPredict("106", "Цирк", "", "").get();
        ListView list = predict.findViewById(R.id.predict_list);
        // Four predictions still arrive for station 106 with no next station.
        await(() -> list.getAdapter().getCount() == 4);
        // GetPredictName gives the station alone because the next name is empty.
        assertEquals("Цирк", ((TextView) predict.findViewById(R.id.activity_title)).getText().toString());
    }

    @Test
    public void cancellingTheLoadingDialogDropsTheRequest() throws Exception {
        // Port 0 takes any free port on loopback. The server never answers until the test writes
        // by hand, which keeps the request pending.
        try (java.net.ServerSocket slowServer = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            System.setProperty("ru.calmevo.server", "http://127.0.0.1:" + slowServer.getLocalPort());
            PredictActivity predict = openPredict("101", "Площадь Ленина", "102", "Театральная").get();
            // The loading dialog is showing while the request waits.
            ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // accept blocks until the app has sent its request, so the cancel below happens while
            // the request is in flight.
            java.net.Socket request = slowServer.accept();
            dialog.cancel();
            try {
                // A complete answer with one prediction row is sent after the cancel. If the
                // connection is already closed, the write fails and the IOException is ignored.
                request.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: 94\r\n\r\n<ul><li class=\"item_predict\">"
                        + "<span>12</span><span>bus</span><span>10:00</span><span>x</span></li></ul>").getBytes("UTF-8"));
            } catch (java.io.IOException aborted) {
            }
            // The sleep and the idle give a late result time to be posted and run, so the checks
            // below would see it if it got through.
            Thread.sleep(500);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            // Nothing from the late answer reaches the list or the time.
            assertEquals(0, ((ListView) predict.findViewById(R.id.predict_list)).getAdapter().getCount());
            assertEquals("", ((TextView) predict.findViewById(R.id.predict_time)).getText().toString());
        } finally {
            System.setProperty("ru.calmevo.server", server.getBaseUrl());
        }
    }

    @Test
    public void aFailedAnswerLeavesAnEmptyList() {
        // The test expects no server to answer on this loopback port, so the request fails.
        System.setProperty("ru.calmevo.server", "http://127.0.0.1:9");
        try {
            Intent intent = new Intent().putExtra("location", new LatLong(54.9896, 73.3684));
            DirectionsAroundLocationActivity around = Robolectric.buildActivity(DirectionsAroundLocationActivity.class, intent).setup().get();
            // Waits until the loading dialog is gone, or passes at once if none was ever shown.
            await(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
            // The failed request ends in an empty list rather than a crash.
            assertEquals(0, ((ListView) around.findViewById(R.id.stations_direction_list)).getAdapter().getCount());
        } finally {
            System.setProperty("ru.calmevo.server", server.getBaseUrl());
        }
    }

    @Test
    public void topBarButtonsGoBackAndHome() {
        StationActivity stations = Robolectric.buildActivity(StationActivity.class).setup().get();
        // goHome starts MainView with FLAG_ACTIVITY_CLEAR_TOP, so the screens above an existing
        // MainView are closed.
        stations.goHome(null);
        Intent home = shadowOf(stations).getNextStartedActivity();
        assertEquals(MainView.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        stations.goPrevious(null);
        // goPrevious finishes the current screen rather than starting another one.
        assertTrue(stations.isFinishing());
    }
}
