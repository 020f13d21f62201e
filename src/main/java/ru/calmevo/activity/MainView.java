/*
 * Start screen: it inflates the main menu, points the banner view at a URL built from the API
 * server address and a string resource, loads it, then reopens the screen saved by
 * RestorableActivity. Each goto method is a click handler that starts one of the app's screens.
 */
package ru.calmevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import ru.calmevo.R;
import ru.calmevo.activity.map.MainMapView;
import ru.calmevo.api.action.BaseAction;
import ru.raltevio.android.RalteVioView;

public class MainView extends RestorableActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);

        // The banner's address follows the transit server's.
        RalteVioView banner = (RalteVioView) findViewById(R.id.banner);
        banner.setBannerUrl(BaseAction.getServer() + getString(R.string.banner_url));
        banner.loadBannerData();

        // Runs after the banner load starts; when the saved screen is MainView or cannot be
        // loaded, nothing more opens.
        restoreActivity();
    }

    public void gotoStationView(View view) {
        Intent gotoStationViewActivity = new Intent(getApplicationContext(), StationActivity.class);
        startActivity(gotoStationViewActivity);
    }

    public void gotoRouteGroupView(View view) {
        Intent gotoRouteGroupViewActivity = new Intent(getApplicationContext(), RouteGroupListActivity.class);
        startActivity(gotoRouteGroupViewActivity);
    }

    public void gotoMapView(View view) {
        Intent gotoMainMapViewActivity = new Intent(getApplicationContext(), MainMapView.class);
        startActivity(gotoMainMapViewActivity);
    }

    public void gotoFavorites(View view) {
        Intent gotoFavoriteDirectionsActivity = new Intent(getApplicationContext(), FavoriteDirectionsActivity.class);
        startActivity(gotoFavoriteDirectionsActivity);
    }
}
