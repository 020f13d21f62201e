/*
 * Robolectric tests of the home screen. Each of its four buttons must start the right screen. A
 * fresh home screen must restart the screen paused last, unless that screen was the home screen
 * itself. The class does not extend StandIn, so no TransitServer runs for these tests.
 */
package ru.calmevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.calmevo.R;
import ru.calmevo.activity.map.MainMapView;

@RunWith(RobolectricTestRunner.class)
public class MainViewTest {

    /**
     * Finds the views under the content root whose text matches the string resource and takes the
     * first one. It throws if none match, and the cast fails if that view is not a Button.
     */
    private static Button buttonWithText(Activity activity, int text) {
        android.view.ViewGroup root = (android.view.ViewGroup) activity.findViewById(android.R.id.content);
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, activity.getString(text), android.view.View.FIND_VIEWS_WITH_TEXT);
        return (Button) found.get(0);
    }

    @Test
    public void homeButtonsOpenEachScreen() {
        MainView main = Robolectric.buildActivity(MainView.class).setup().get();
        // The two arrays pair up by index: the stations button must open StationActivity, and so
        // on down both lists.
        int[] buttons = {R.string.stations_button, R.string.routes_button, R.string.map_button, R.string.favorites_button};
        Class<?>[] screens = {StationActivity.class, RouteGroupListActivity.class, MainMapView.class, FavoriteDirectionsActivity.class};
        for (int index = 0; index < buttons.length; index++) {
            buttonWithText(main, buttons[index]).performClick();
            // getNextStartedActivity takes the intent off the record, so each pass sees only the
            // screen that its own click started.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[index].getName(), intent.getComponent().getClassName());
            // Building each screen from its intent also checks that the screen opens without
            // error.
            Activity screen = Robolectric.buildActivity((Class<? extends Activity>) screens[index], intent).setup().get();
            if (screen instanceof StationActivity) {
                ListView stations = screen.findViewById(R.id.stations_list);
                // The station list must hold 12 rows right after setup, with no await.
                assertEquals(12, stations.getAdapter().getCount());
            }
        }
    }

    @Test
    public void mainViewReopensTheScreenPausedLastButNotItself() {
        // When the paused screen is the home screen, the next home screen starts nothing.
        Robolectric.buildActivity(MainView.class).setup().pause();
        assertNull(shadowOf(Robolectric.buildActivity(MainView.class).setup().get()).getNextStartedActivity());

        // The paused map screen is remembered across instances, so a new MainView starts it at
        // once.
        Robolectric.buildActivity(MainMapView.class).setup().pause();
        MainView main = Robolectric.buildActivity(MainView.class).setup().get();
        assertEquals(MainMapView.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
