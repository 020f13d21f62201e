/*
 * Shows each favorite direction as a row with its station, its next station and a toggle.
 * Unticking a toggle only records the direction in the unchecked set and reports the change. The
 * row stays in the list, and the set restores the toggle's state whenever the row is rebuilt.
 * Clicks on the row body go to a separate listener.
 */
package ru.calmevo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.calmevo.R;
import ru.calmevo.activity.OnFavoriteDirectionClick;
import ru.calmevo.activity.OnFavoriteDirectionToggled;
import ru.calmevo.model.Direction;

/**
 * Rows of favorite directions, each with a toggle. A row stays in the list when it is unchecked,
 * so it can be checked again.
 */
public class FavoriteDirectionsListAdapter extends ArrayAdapter<Direction> {
    final Activity context;
    final List<Direction> items;
    /**
     * Directions whose toggle is off; membership relies on Direction's equals and hashCode, and
     * rows not in the set show as checked.
     */
    final Set<Direction> unchecked = new HashSet<Direction>();
    OnFavoriteDirectionToggled onFavoriteDirectionToggled;
    OnFavoriteDirectionClick onFavoriteDirectionClick;

    public Direction getByPosition(int position){
        return items.get(position);
    }

    public FavoriteDirectionsListAdapter(Activity context, List<Direction> items) {
        super(context, R.layout.favorite_list_item, items);
        this.context = context;
        this.items = items;
    }

    public void setOnFavoriteDirectionToggledListener(OnFavoriteDirectionToggled onFavoriteDirectionToggled) {
        this.onFavoriteDirectionToggled = onFavoriteDirectionToggled;
    }

    public void setOnFavoriteDirectionClickListener(OnFavoriteDirectionClick onFavoriteDirectionClick) {
        this.onFavoriteDirectionClick = onFavoriteDirectionClick;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // Inflates a fresh row each time and ignores convertView, so no listener from an earlier
        // row can remain.
        View v =  inflater.inflate(R.layout.favorite_list_item, parent, false);

        final Direction direction = getByPosition(position);
        ((TextView)v.findViewById(R.id.station_name)).setText(direction.getStation().getName());
        ((TextView)v.findViewById(R.id.next_station_name)).setText(direction.getNextStation().getName());

        CompoundButton toggle = (CompoundButton)v.findViewById(R.id.btn_toggle_favorite);
        // The state is set before the listener is attached, so restoring it never reports a
        // toggle.
        toggle.setChecked(!unchecked.contains(direction));
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // Keeps the set in step with the toggle, so a row scrolled away and rebuilt shows
                // the same state.
                if (isChecked)
                    unchecked.remove(direction);
                else
                    unchecked.add(direction);
                // A missing listener only skips the report; the local state still changes.
                if (onFavoriteDirectionToggled != null)
                    onFavoriteDirectionToggled.onToggle(direction, isChecked);
            }
        });

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onFavoriteDirectionClick != null)
                    onFavoriteDirectionClick.onClick(direction);
            }
        });
        return v;
    }
}
