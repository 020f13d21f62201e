/*
 * Builds the map balloon shown for a bus station: a previous arrow, the station name and a next
 * arrow, followed by the close button from BaseBalloonItem. Each of the three clickable views
 * hands the same station to its own OnGeoStationClick. The callbacks are read only at tap time, so
 * they can be set after the balloon is built, but they must be set before the user can tap.
 */
package ru.calmevo.activity.map.overlay.busroute.station;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.calmevo.R;
import ru.calmevo.activity.map.overlay.busroute.OnGeoStationClick;
import ru.calmevo.map.balloon.item.BaseBalloonItem;
import ru.calmevo.model.GeoStation;

public class StationBalloonItem extends BaseBalloonItem {
    ImageView prevView;
    ImageView nextView;
    TextView nameView;
    /**
     * Station passed to every callback, fixed at construction.
     */
    GeoStation mGeoStation;
    OnGeoStationClick onPrevStationClick;
    OnGeoStationClick onNextStationClick;
    OnGeoStationClick onPredictStationClick;

    public StationBalloonItem(GeoStation geoStation, Context context) {
        // Anchors the balloon at the station's coordinate.
        super(context, geoStation.getLatLong().toGeoPoint());
        this.mGeoStation = geoStation;
        // Create prev button
        prevView = new ImageView(context);
        prevView.setImageResource(R.drawable.btn_map_balloon_prev);
        prevView.setBackgroundResource(R.drawable.bkgrnd_map_balloon_clickable);
        prevView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Called without a null check, so setOnPrevStationClick must be called before this
                // button can be tapped.
                onPrevStationClick.onClick(mGeoStation);
            }
        });
        // Create next button
        nextView = new ImageView(context);
        nextView.setImageResource(R.drawable.btn_map_balloon_next);
        nextView.setBackgroundResource(R.drawable.bkgrnd_map_balloon_clickable);
        nextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Like the previous button, this needs setOnNextStationClick to have been called
                // first.
                onNextStationClick.onClick(mGeoStation);
            }
        });
        // Add name
        initNameView(context, geoStation);
        // Both arrows keep their natural size and are centred vertically in the row.
        LinearLayout.LayoutParams wcLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        wcLayout.gravity = Gravity.CENTER_VERTICAL;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the name take the width left between the two arrows.
        layoutParams.weight = 1;
        layoutParams.topMargin = 10;
        // The order of the addView calls sets the row order: previous arrow, name, next arrow.
        addView(prevView, wcLayout);
        addView(nameView, layoutParams);
        addView(nextView, wcLayout);

        addCloseButton();
    }

    public OnGeoStationClick getOnPrevStationClick() {
        return onPrevStationClick;
    }

    public void setOnPrevStationClick(OnGeoStationClick onPrevStationClick) {
        this.onPrevStationClick = onPrevStationClick;
    }

    public OnGeoStationClick getOnNextStationClick() {
        return onNextStationClick;
    }

    public void setOnNextStationClick(OnGeoStationClick onNextStationClick) {
        this.onNextStationClick = onNextStationClick;
    }

    public OnGeoStationClick getOnPredictStationClick() {
        return onPredictStationClick;
    }

    public void setOnPredictStationClick(OnGeoStationClick onPredictStationClick) {
        this.onPredictStationClick = onPredictStationClick;
    }

    /**
     * Styles the name as a clickable, centred medium-size label; tapping it reports the station to
     * onPredictStationClick.
     */
    private void initNameView(Context context, GeoStation geoStation) {
        nameView = new TextView(context);
        nameView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        nameView.setText(geoStation.getName());
        nameView.setBackgroundResource(R.drawable.bkgrnd_map_balloon_clickable);
        nameView.setGravity(Gravity.CENTER);
        // Nameview text color selector
        try {
            // Loads the text_color selector so the text colour follows the view's state. If
            // anything fails, the exception is swallowed and the text keeps the colour from
            // TextAppearance_Medium.
            XmlResourceParser parser = this.getResources().getXml(R.drawable.text_color);
            ColorStateList clrList = ColorStateList.createFromXml(this.getResources(), parser);
            nameView.setTextColor(clrList);
        } catch (Exception e) {
        }

        nameView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Needs setOnPredictStationClick to have been called before the name is tapped.
                onPredictStationClick.onClick(mGeoStation);
            }
        });
    }
}
