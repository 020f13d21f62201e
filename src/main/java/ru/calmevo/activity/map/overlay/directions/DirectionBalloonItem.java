/*
 * Builds the map balloon for a direction, showing only the name of the direction's station and the
 * close button from BaseBalloonItem. Tapping the name hands the GeoDirection to
 * onPredictDirectionClick. That callback is read at tap time, so it must be set before the user
 * taps.
 */
package ru.calmevo.activity.map.overlay.directions;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.calmevo.R;
import ru.calmevo.activity.map.overlay.busroute.OnGeoDirectionClick;
import ru.calmevo.map.balloon.item.BaseBalloonItem;
import ru.calmevo.model.GeoDirection;

public class DirectionBalloonItem extends BaseBalloonItem {
    ImageView prevView;
    ImageView nextView;
    TextView nameView;
    GeoDirection mGeoDirection;
    OnGeoDirectionClick onPredictDirectionClick;

    public DirectionBalloonItem(GeoDirection geoDirection, Context context) {
        // The balloon sits at the location of the direction's station, so directions that share a
        // station are placed at the same point.
        super(context, geoDirection.getStation().getLatLong().toGeoPoint());
        this.mGeoDirection = geoDirection;

        // Add name
        initNameView(context, geoDirection);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // With weight 1 the name fills the row's free width, and topMargin adds a 10-pixel gap
        // above it.
        layoutParams.weight = 1;
        layoutParams.topMargin = 10;
        addView(nameView, layoutParams);

        addCloseButton();
    }

    public OnGeoDirectionClick getOnPredictDirectionClick() {
        return onPredictDirectionClick;
    }

    public void setOnPredictDirectionClick(OnGeoDirectionClick onPredictDirectionClick) {
        this.onPredictDirectionClick = onPredictDirectionClick;
    }

    /**
     * Shows the station name and applies the text_color selector. Any failure while loading the
     * selector is ignored, and the default colour stays.
     */
    private void initNameView(Context context, GeoDirection geoDirection) {
        nameView = new TextView(context);
        nameView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        nameView.setText(geoDirection.getStation().getName());
        nameView.setBackgroundResource(R.drawable.bkgrnd_map_balloon_clickable);
        nameView.setGravity(Gravity.CENTER);
        // Nameview text color selector
        try {
            XmlResourceParser parser = this.getResources().getXml(R.drawable.text_color);
            ColorStateList clrList = ColorStateList.createFromXml(this.getResources(), parser);
            nameView.setTextColor(clrList);
        } catch (Exception e) {
        }

        nameView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // There is no null check, so setOnPredictDirectionClick is needed before a tap.
                onPredictDirectionClick.onClick(mGeoDirection);
            }
        });
    }
}
