/*
 * Builds the station list once from the bundled stations XML when the screen is created, shows it
 * through StationListAdapter, and reruns the adapter's filter on each change of the search text. A
 * tap looks up the row's station and starts DirectionsAroundLocationActivity with that station's
 * coordinates under the "location" extra.
 */
package ru.calmevo.activity;

import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import org.xmlpull.v1.XmlPullParser;

import java.util.LinkedList;
import java.util.List;

import ru.calmevo.R;
import ru.calmevo.adapter.StationListAdapter;
import ru.calmevo.model.GeoStation;
import ru.calmevo.model.LatLong;
import ru.calmevo.model.Station;

/**
 * Lists the stations of res/xml/stations.xml, narrowed by the search field. Tapping one opens the
 * directions around it.
 */
public class StationActivity extends ActivityWithTopToolbar {
    ListView list;
    StationListAdapter stationListAdapter;

    @Override
    protected String getActivityTitle() {
        return getResources().getString(R.string.station_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stations);

        list = (ListView) findViewById(R.id.stations_list);
        stationListAdapter = new StationListAdapter(this, readStations());
        list.setAdapter(stationListAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds for rows from readStations, which only creates GeoStation
                // objects.
                gotoDirections((GeoStation) stationListAdapter.getByPosition(position));
            }
        });

        ((EditText) findViewById(R.id.search_station_field)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke with the full current text, not only the changed
                // part.
                stationListAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private List<Station> readStations() {
        List<Station> stations = new LinkedList<Station>();
        XmlResourceParser parser = getResources().getXml(R.xml.stations);
        try {
            // Walks the pull parser's events up to the end of the document and reads only start
            // tags named station; other tags are ignored.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("station")) {
                    GeoStation station = new GeoStation();
                    station.setId(parser.getAttributeValue(null, "id"));
                    station.setName(parser.getAttributeValue(null, "name"));
                    // lat and lon must be numbers; a missing attribute gives null, and
                    // Double.parseDouble then throws, which the catch below turns into an
                    // IllegalStateException.
                    station.setLatLong(new LatLong(Double.parseDouble(parser.getAttributeValue(null, "lat")),
                            Double.parseDouble(parser.getAttributeValue(null, "lon"))));
                    stations.add(station);
                }
            }
        } catch (Exception e) {
            // Any read or parse failure stops the screen's creation instead of showing a partial
            // list.
            throw new IllegalStateException("stations.xml can't be read", e);
        } finally {
            // Closing in finally releases the parser whether or not parsing succeeded.
            parser.close();
        }
        return stations;
    }

    private void gotoDirections(GeoStation station) {
        Intent gotoDirectionsActivity = new Intent(getApplicationContext(), DirectionsAroundLocationActivity.class);
        gotoDirectionsActivity.putExtra("location", station.getLatLong());
        startActivity(gotoDirectionsActivity);
    }
}
