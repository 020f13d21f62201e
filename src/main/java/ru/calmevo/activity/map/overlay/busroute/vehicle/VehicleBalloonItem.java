/*
 * Builds a balloon anchored at the vehicle's position, holding the vehicle's label as centred
 * medium text followed by a close button.
 */
package ru.calmevo.activity.map.overlay.busroute.vehicle;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.calmevo.map.balloon.item.BaseBalloonItem;
import ru.calmevo.model.GeoVehicle;

/**
 * Balloon at a vehicle with its label and a close button.
 */
public class VehicleBalloonItem extends BaseBalloonItem {
    TextView labelView;

    public VehicleBalloonItem(GeoVehicle geoVehicle, Context context) {
        super(context, geoVehicle.getLatLong().toGeoPoint());
        labelView = new TextView(context);
        labelView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        labelView.setText(geoVehicle.getLabel());
        labelView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 gives the label the spare width beside the close button; topMargin is in
        // pixels, as LayoutParams margins are.
        layoutParams.weight = 1;
        layoutParams.topMargin = 10;
        addView(labelView, layoutParams);

        // Added after the label, so it comes after the label in the balloon's layout.
        addCloseButton();
    }
}
