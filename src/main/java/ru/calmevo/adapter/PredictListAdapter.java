/*
 * Shows one row per prediction: the route's name and description, both built by UtilStringBuilder,
 * and the prediction's date text. Rows are inflated anew on each getView call. items is the same
 * list passed to the ArrayAdapter, so getByPosition and the adapter see the same entries.
 */
package ru.calmevo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import ru.calmevo.R;
import ru.calmevo.model.Predict;
import ru.calmevo.util.UtilStringBuilder;

public class PredictListAdapter extends ArrayAdapter<Predict> {
    final Activity context;
    final List<Predict> items;

    public Predict getByPosition(int position){
        return items.get(position);
    }

    public PredictListAdapter(Activity context, List<Predict> items) {
        super(context, R.layout.predict_list_item, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View v =  inflater.inflate(R.layout.predict_list_item, parent, false);

        Predict predict = getByPosition(position);
        TextView routeName = (TextView)v.findViewById(R.id.predict_list_item_route);
        routeName.setText(UtilStringBuilder.GetRouteName(predict.getRoute(), context.getResources()));

        TextView time = (TextView)v.findViewById(R.id.predict_item_time);
        time.setText(predict.getDate());

        TextView description = (TextView)v.findViewById(R.id.predict_list_item_route_description);
        description.setText(UtilStringBuilder.GetRouteDescription(predict.getRoute(), context.getResources()));
        return v;
    }
}
