/*
 * Shows arrival predictions for the direction passed in the "direction" extra, with a refresh
 * action, a time stamp of the last load, and a toggle that adds or removes the direction from
 * favorites. onCreate installs an empty list and starts the first request; each request shows the
 * shared loading dialog, and its callback hides it, swaps in an adapter with the results and
 * stamps the current time. Tapping a prediction opens its route.
 */
package ru.calmevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.androidquery.AQuery;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;

import ru.calmevo.R;
import ru.calmevo.adapter.PredictListAdapter;
import ru.calmevo.api.Bus55API;
import ru.calmevo.api.Callback;
import ru.calmevo.api.action.ParamNames;
import ru.calmevo.api.action.Parameters;
import ru.calmevo.db.service.FavoritesService;
import ru.calmevo.model.Direction;
import ru.calmevo.model.Predict;
import ru.calmevo.model.Route;
import ru.calmevo.util.UtilStringBuilder;

public class PredictActivity extends ActivityWithTopToolbar {

    Direction direction;
    PredictListAdapter predictListAdapter;
    FavoritesService favoritesService;
    /**
     * Its checked state is reloaded from FavoritesService on each resume, so changes made on the
     * favorites screen show when coming back.
     */
    ToggleButton toogleFavoriteButton;
    ListView predictListView;
    AQuery updatePredictAjax;

    @Override
    protected String getActivityTitle() {
        // Called from the base onResume, which runs after onCreate has read direction from the
        // extras.
        return UtilStringBuilder.GetPredictName(direction, getResources());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.station_predict);

        favoritesService = new FavoritesService(this);

        Bundle extras = getIntent().getExtras();
        direction = (Direction) extras.getSerializable("direction");

        toogleFavoriteButton = (ToggleButton) findViewById(R.id.btn_tbar_add_toggle_favorite);


        predictListView = (ListView) findViewById(R.id.predict_list);
        predictListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is read from the field at tap time, so taps use the data from the
                // latest load.
                Predict predict = predictListAdapter.getByPosition(position);
                gotoRouteView(view, predict.getRoute());
            }
        });

        predictListAdapter = new PredictListAdapter(this, new LinkedList<Predict>());

        predictListView.setAdapter(predictListAdapter);

        updatePredict();
    }

    @Override
    public void onResume() {
        super.onResume();
        toogleFavoriteButton.setChecked(favoritesService.isDirectionFavorite(direction));
    }

    public void onRefreshClick(View view) {
        // Asks again for the same direction; the list and time stamp change only when the callback
        // runs.
        updatePredict();
    }

    private void updatePredict() {
        Parameters params = new Parameters();
        params.put(ParamNames.DIRECTION, direction);

        showLoading();

        updatePredictAjax = Bus55API.getPredict(params, new Callback<Collection<Predict>>() {
            @Override
            public void run(Collection<Predict> data) {
                hideLoading();
                predictListAdapter.clear();
                loadData(data);
                // The stamp records when the response was shown, not when the request was sent.
                updatePredictTime();
            }
        }, this);
    }

    private void loadData(Collection<Predict> data) {
        predictListAdapter = new PredictListAdapter(this, new LinkedList<Predict>(data));
        predictListView.setAdapter(predictListAdapter);
    }

    @Override
    public void onCancelLoading() {
        updatePredictAjax.clear();
    }

    private void updatePredictTime() {
        TextView predictTimeView = (TextView) findViewById(R.id.predict_time);
        // toLocaleString formats with the device's default locale and time zone.
        predictTimeView.setText(new Date().toLocaleString());
    }

    public void gotoRouteView(View view, Route route) {
        Intent gotoRouteViewActivity = new Intent(getApplicationContext(), RouteActivity.class);
        gotoRouteViewActivity.putExtra("route", route);
        startActivity(gotoRouteViewActivity);
    }

    public void toggleFavorites(View v) {
        // A ToggleButton flips before its click handler runs, so isChecked is already the new
        // state; an existing favorite is not added again.
        if (toogleFavoriteButton.isChecked() && favoritesService.isDirectionFavorite(direction))
            return;

        if (toogleFavoriteButton.isChecked())
            favoritesService.addDirectionToFavorite(direction);
        else
            favoritesService.removeDirectionFromFavorites(direction);
    }
}
