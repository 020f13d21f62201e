/*
 * Station list adapter with word-based search. getView draws rows from the filtered list.
 * StationsFilter builds that list from the full items on a background thread, then publishResults
 * puts it in place and refills ArrayAdapter's own copy so the row count and the filtered list stay
 * in step.
 */
package ru.calmevo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import ru.calmevo.R;
import ru.calmevo.model.Station;

public class StationListAdapter extends ArrayAdapter<Station> {
    final Activity context;
    /**
     * The caller's full list, always searched in full.
     */
    final List<Station> items;
    /**
     * Current search result; starts as the caller's list and is replaced on each publishResults.
     */
    List<Station> filtered;

    Filter filter;

    public Station getByPosition(int position){
        // Returns null past the end of the filtered list, so getView must only be asked for
        // positions inside it.
        if (position>=filtered.size())
            return null;
        else
            return filtered.get(position);
    }

    public StationListAdapter(Activity context, List<Station> items) {
        // ArrayAdapter gets its own copy, which publishResults clears and refills without touching
        // the caller's list.
        super(context, R.layout.station_list_item, new LinkedList<Station>(items));

        this.context = context;
        this.filtered = items;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View v =  inflater.inflate(R.layout.station_list_item, parent, false);

        TextView stationName = (TextView)v.findViewById(R.id.station_list_item_name);
        Station station = getByPosition(position);
        stationName.setText(station.getName());
        return v;
    }

    public Filter getFilter() {
        // Created lazily; later calls reuse the same filter.
        if (filter == null)
            filter = new StationsFilter();

        return filter;
    }

    private class StationsFilter extends Filter
    {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Search is case-insensitive: both the query and the names are lower-cased.
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            if(constraint != null && constraint.toString().length() > 0)
            {
                List<Station> filt = new LinkedList<Station>();
                List<Station> lItems = new LinkedList<Station>();
                // Copies items into a snapshot so the loop below works on a fixed list.
                synchronized (this)
                {
                    lItems.addAll(items);
                }
                for(int i = 0, l = lItems.size(); i < l; i++)
                {
                    Station station = lItems.get(i);
                    boolean isSatisfy = false;
                    // Splitting on single spaces makes every word a separate term, and a name must
                    // contain all of them as substrings. For example, "mar cen" matches "Central
                    // Market", but "mar x" does not. Doubled spaces give empty terms, and those
                    // match every name.
                    String[] searchStrings = constraint.toString().split(" ");
                    isSatisfy = true;
                    for (Integer subIndex = 0;subIndex<searchStrings.length;subIndex++) {
                        Boolean isContain =  station.getName().toLowerCase().contains(searchStrings[subIndex]);
                        if (!isContain){
                            isSatisfy = false;
                            break;
                        }
                    }
                    if(isSatisfy) filt.add(station);
                }
                result.count = filt.size();
                result.values = filt;
            }
            else
            {
                // An empty query restores every station.
                synchronized(this)
                {
                    result.values = new LinkedList<Station>(items);
                    result.count = items.size();
                }
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs after filtering; clear and add rebuild the adapter's copy so its count equals
            // filtered.size() for getView.
            filtered = (List<Station>)results.values;
            notifyDataSetChanged();
            clear();
            for(int i = 0, l = filtered.size(); i < l; i++)
                add(filtered.get(i));
            notifyDataSetInvalidated();
        }
    }
}
