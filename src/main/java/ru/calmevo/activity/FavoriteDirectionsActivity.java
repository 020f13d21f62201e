/*
 * Shows the directions saved in the favorites store, opens predictions for a clicked one, and
 * updates the store when an item's favorite toggle changes. The list is read once from
 * FavoritesService in onCreate; clicks and toggles come back from the adapter through the two
 * listener interfaces.
 */
package ru.calmevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import java.util.LinkedList;

import ru.calmevo.R;
import ru.calmevo.adapter.FavoriteDirectionsListAdapter;
import ru.calmevo.db.service.FavoritesService;
import ru.calmevo.model.Direction;

public class FavoriteDirectionsActivity extends ActivityWithTopToolbar {
    ListView list;
    FavoriteDirectionsListAdapter favoriteDirectionsListAdapter;
    FavoritesService favoritesService;

    @Override
    protected String getActivityTitle() {
        return getResources().getString(R.string.favorites_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_direction);

        favoritesService = new FavoritesService(this);

        list = (ListView) findViewById(R.id.favorite_directions);
        // The list is a copy taken in onCreate; this class does not reload it when the screen
        // resumes.
        favoriteDirectionsListAdapter = new FavoriteDirectionsListAdapter(this, new LinkedList<Direction>(favoritesService.getFavoriteDirections()));
        favoriteDirectionsListAdapter.setOnFavoriteDirectionToggledListener(new OnFavoriteDirectionToggled() {
            @Override
            public void onToggle(Direction direction, Boolean isChecked) {
                FavoriteDirectionsActivity.this.toggleFavoriteDirection(direction, isChecked);
            }
        });
        list.setAdapter(favoriteDirectionsListAdapter);

        favoriteDirectionsListAdapter.setOnFavoriteDirectionClickListener(new OnFavoriteDirectionClick() {
            @Override
            public void onClick(Direction direction) {
                gotoPredict(direction);
            }
        });
    }

    private void gotoPredict(Direction direction) {
        Intent gotoPredictViewActivity = new Intent(getApplicationContext(), PredictActivity.class);
        gotoPredictViewActivity.putExtra("direction", direction);
        startActivity(gotoPredictViewActivity);
    }

    private void toggleFavoriteDirection(Direction direction, Boolean isChecked) {
        // Checking a direction that is already a favorite returns early, so it is never added
        // twice; unchecking always goes to removal.
        if (isChecked && favoritesService.isDirectionFavorite(direction))
            return;

        if (isChecked)
            favoritesService.addDirectionToFavorite(direction);
        else
            favoritesService.removeDirectionFromFavorites(direction);
    }
}
