/*
 * Lists the transit directions near the location passed in the "location" extra and opens
 * predictions for a tapped one. onCreate installs an empty list, then updateDirectionsList shows
 * the shared loading dialog and asks the API for nearby directions; the callback hides the dialog
 * and swaps in an adapter holding the results. Cancelling the dialog clears the pending request
 * handle.
 */
package ru.calmevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.Collection;
import java.util.LinkedList;

import ru.calmevo.R;
import ru.calmevo.adapter.DirectionListAdapter;
import ru.calmevo.api.Bus55API;
import ru.calmevo.api.Callback;
import ru.calmevo.api.action.ParamNames;
import ru.calmevo.api.action.Parameters;
import ru.calmevo.model.Direction;
import ru.calmevo.model.LatLong;

public class DirectionsAroundLocationActivity extends ActivityWithTopToolbar {
    ListView list;
    DirectionListAdapter directionListAdapter;
    LatLong location;
    AQuery updateDirectionsAjax;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();

        // The launching intent must carry a serializable LatLong under "location".
        location = (LatLong) extras.getSerializable("location");

        // getActivityTitle is not overridden, so the base onResume keeps the title set just below.
        setContentView(R.layout.direction_list);
        ((TextView) findViewById(R.id.activity_title)).setText(R.string.station_direction_title);


        list = (ListView) findViewById(R.id.stations_direction_list);
        directionListAdapter = new DirectionListAdapter(this, new LinkedList<Direction>());
        list.setAdapter(directionListAdapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is read from the field at tap time, so clicks resolve against
                // whatever loadData installed last.
                gotoPredict(view, directionListAdapter.getByPosition(position));
            }
        });

        updateDirectionsList();
    }

    private void updateDirectionsList() {
        Parameters params = new Parameters();
        params.put(ParamNames.LOCATION, location);

        showLoading();

        // The returned handle is kept so onCancelLoading can clear the request.
        updateDirectionsAjax = Bus55API.getDirectionListAroundLocation(params, new Callback<Collection<Direction>>() {
            @Override
            public void run(Collection<Direction> data) {
                hideLoading();
                directionListAdapter.clear();
                loadData(data);
            }
        }, this);
    }

    private void loadData(Collection<Direction> data) {
        // A new adapter over a copy of the results replaces the cleared one rather than refilling
        // it.
        directionListAdapter = new DirectionListAdapter(this, new LinkedList<Direction>(data));
        list.setAdapter(directionListAdapter);
    }

    @Override
    public void onCancelLoading() {
        updateDirectionsAjax.clear();
    }

    public void gotoPredict(View view, Direction direction) {
        Intent gotoPredictViewActivity = new Intent(getApplicationContext(), PredictActivity.class);
        gotoPredictViewActivity.putExtra("direction", direction);
        startActivity(gotoPredictViewActivity);
    }
}
