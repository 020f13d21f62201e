/*
 * Shows a route's stations in two tabs, one list per travel direction, and opens predictions for
 * the stretch starting at a tapped station. onCreate reads the route from the "route" extra, then
 * initLists installs empty adapters and starts the station request, initLabels writes the route
 * name and description, and initTabs binds the two list views to tabs. The request callback hides
 * the loading dialog and installs new adapters built from the pair of station collections. The map
 * action opens the map screen with the same route.
 */
package ru.calmevo.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.Collection;
import java.util.LinkedList;

import ru.calmevo.R;
import ru.calmevo.activity.map.MainMapView;
import ru.calmevo.adapter.StationListAdapter;
import ru.calmevo.api.Bus55API;
import ru.calmevo.api.Callback;
import ru.calmevo.api.action.ParamNames;
import ru.calmevo.api.action.Parameters;
import ru.calmevo.model.Route;
import ru.calmevo.model.Station;
import ru.calmevo.model.Util;
import ru.calmevo.util.UtilStringBuilder;

public class RouteActivity extends ActivityWithTopToolbar {
    ListView firstStationList;
    ListView secondStationList;
    StationListAdapter firstStationsListAdapter;
    StationListAdapter secondStationsListAdapter;
    Route route;
    AQuery updateRouteAjax;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.route_station);

        Bundle extras = getIntent().getExtras();
        route = (Route) extras.getSerializable("route");

        // initLists starts the request, so the loading dialog is already up while labels and tabs
        // are built.
        initLists();
        initLabels();
        initTabs();
    }

    /**
     * Both listeners read the adapter fields at tap time, so they use the adapters loadData
     * installs after the response.
     */
    private void initLists() {
        firstStationList = (ListView) findViewById(R.id.first_direction_station_list);
        firstStationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Station firstStation = firstStationsListAdapter.getByPosition(position);
                // The tapped station and the next one in the same list define the direction;
                // tapping position 2 pairs the stations at positions 2 and 3 of that tab.
                Station nextStation = firstStationsListAdapter.getByPosition(position + 1);
                gotoPredictView(view, firstStation, nextStation);
            }
        });

        secondStationList = (ListView) findViewById(R.id.second_direction_station_list);
        secondStationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Station firstStation = secondStationsListAdapter.getByPosition(position);
                Station nextStation = secondStationsListAdapter.getByPosition(position + 1);
                gotoPredictView(view, firstStation, nextStation);
            }
        });

        // Empty adapters keep both lists usable until the response arrives.
        firstStationsListAdapter = new StationListAdapter(this, new LinkedList<Station>());
        firstStationList.setAdapter(firstStationsListAdapter);

        secondStationsListAdapter = new StationListAdapter(this, new LinkedList<Station>());
        secondStationList.setAdapter(secondStationsListAdapter);

        updateStations();
    }

    private void updateStations() {
        Parameters params = new Parameters();
        params.put(ParamNames.ROUTE, route);

        showLoading();

        // Both directions arrive together in one Pair; the handle is kept so onCancelLoading can
        // clear the request.
        updateRouteAjax = Bus55API.getRouteStationList(params, new Callback<Pair<Collection<Station>, Collection<Station>>>() {
            @Override
            public void run(Pair<Collection<Station>, Collection<Station>> data) {
                hideLoading();
                firstStationsListAdapter.clear();
                secondStationsListAdapter.clear();
                loadData(data);
            }
        }, this);
    }

    private void loadData(Pair<Collection<Station>, Collection<Station>> data) {
        // data.first fills the first tab's list and data.second the second's, each copied into a
        // new LinkedList.
        firstStationsListAdapter = new StationListAdapter(this, new LinkedList<>(data.first));
        firstStationList.setAdapter(firstStationsListAdapter);
        secondStationsListAdapter = new StationListAdapter(this, new LinkedList<>(data.second));
        secondStationList.setAdapter(secondStationsListAdapter);
    }

    @Override
    public void onCancelLoading() {
        updateRouteAjax.clear();
    }

    private void gotoPredictView(View view, Station station, Station nextStation) {
        Intent gotoPredictViewActivity = new Intent(getApplicationContext(), PredictActivity.class);
        // Util.getDirection turns the station pair into the Direction that PredictActivity reads
        // back under "direction".
        gotoPredictViewActivity.putExtra("direction", Util.getDirection(station, nextStation));
        startActivity(gotoPredictViewActivity);
    }

    private void initLabels() {
        TextView routeNameView = (TextView) findViewById(R.id.name);
        routeNameView.setText(UtilStringBuilder.GetRouteName(route, getResources()));

        TextView routeDescriptionView = (TextView) findViewById(R.id.description);
        routeDescriptionView.setText(UtilStringBuilder.GetRouteDescription(route, getResources()));
    }

    private void initTabs() {
        TabHost tabs = (TabHost) findViewById(R.id.tabhost);
        // setup must run before addTab when the TabHost comes from findViewById rather than from a
        // TabActivity.
        tabs.setup();

        TextView txtTabInfo = createTabInfo();
        // The same text is the tab's visible label and, through newTabSpec, its tag.
        txtTabInfo.setText("\u041d\u0430\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u0438\u0435 \u0410");

        TabHost.TabSpec tspec1 = tabs.newTabSpec("\u041d\u0430\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u0438\u0435 \u0410");
        tspec1.setIndicator(txtTabInfo);
        // The content is a list already in the layout, so switching tabs only changes which of the
        // two lists shows.
        tspec1.setContent(R.id.first_direction_station_list);
        tabs.addTab(tspec1);

        // A view can have only one parent, so the second tab needs its own indicator view.
        txtTabInfo = createTabInfo();
        txtTabInfo.setText("\u041d\u0430\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u0438\u0435 \u0411");

        TabHost.TabSpec tspec2 = tabs.newTabSpec("\u041d\u0430\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u0438\u0435 \u0411");
        tspec2.setIndicator(txtTabInfo);
        tspec2.setContent(R.id.second_direction_station_list);
        tabs.addTab(tspec2);
    }

    private TextView createTabInfo() {
        Resources res = getResources();
        TextView txtTabInfo = new TextView(this);
        // setPadding takes pixels, while the text size on the next line is given in dp.
        txtTabInfo.setPadding(10, 10, 10, 10);
        txtTabInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        try {
            // The color state list lets the label color follow the tab's states; any exception
            // leaves the default text color in place.
            txtTabInfo.setTextColor(ColorStateList.createFromXml(res, res.getXml(R.drawable.tab_text_color)));
        } catch (Exception e) {
        }
        txtTabInfo.setGravity(Gravity.CENTER_HORIZONTAL);
        txtTabInfo.setBackgroundDrawable(res.getDrawable(R.drawable.tab_item));
        return txtTabInfo;
    }

    public void gotoMapView(View view) {
        Intent gotoMainMapViewActivity = new Intent(getApplicationContext(), MainMapView.class);
        // The map screen receives the same route under the "route" key.
        gotoMainMapViewActivity.putExtra("route", route);
        startActivity(gotoMainMapViewActivity);
    }

}
