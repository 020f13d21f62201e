/*
 * List adapter that shows each Direction as a row holding its station name and the name of the
 * next station.
 */
package ru.calmevo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.List;

import ru.calmevo.R;
import ru.calmevo.model.Direction;

public class DirectionListAdapter extends ArrayAdapter<Direction> {
    final Activity context;
    final List<Direction> items;
    Filter filter;

    public Direction getByPosition(int position){
        // Reads the same list that was passed to ArrayAdapter, so positions match the adapter's
        // rows.
        return items.get(position);
    }

    public DirectionListAdapter(Activity context, List<Direction> items) {
        super(context, R.layout.direction_list_item, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View v =  inflater.inflate(R.layout.direction_list_item, parent, false);

        Direction direction = getByPosition(position);
        TextView stationName = (TextView)v.findViewById(R.id.direction_list_item_station);
        stationName.setText(direction.getStation().getName());

        TextView nextStationName = (TextView)v.findViewById(R.id.direction_list_item_next_station);
        nextStationName.setText(direction.getNextStation().getName());

        return v;
    }
}
