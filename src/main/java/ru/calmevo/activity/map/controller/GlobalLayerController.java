/*
 * Adds an invisible overlay to the map that reacts only to long presses. The pressed screen
 * position is converted to a map point and shown in a balloon holding one clickable text and a
 * close button. Clicking the text passes the point, as a LatLong, to the OnLatLongClick set
 * through setOnShowStationsHereClick.
 */
package ru.calmevo.activity.map.controller;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Collection;
import java.util.Collections;

import ru.calmevo.R;
import ru.calmevo.activity.map.BaseLayerController;
import ru.calmevo.activity.map.overlay.busroute.OnLatLongClick;
import ru.calmevo.map.balloon.BalloonController;
import ru.calmevo.map.balloon.item.BaseBalloonItem;
import ru.calmevo.map.overlay.BaseOverlay;
import ru.calmevo.model.LatLong;
import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

/**
 * A long press on the map shows a "show stations here" balloon at that point; tapping it hands the
 * point to the OnLatLongClick.
 */
public class GlobalLayerController extends BaseLayerController {
	/**
	 * Must be set before the balloon's text can be clicked, since the click handler calls it
	 * without a null check.
	 */
	OnLatLongClick onShowStationsHereClick;
	BaseOverlay longPressOverlay;

	public GlobalLayerController(MapController mapController, BalloonController balloonController) {
		super(mapController, balloonController);
		longPressOverlay = new BaseOverlay(mapController) {
			@Override
			public boolean onLongPress(float x, float y) {
				// Screen coordinates are turned into a geographic point through the map controller
				// before the balloon is built.
				showStationsHereBalloon(getMapController().getGeoPoint(new ScreenPoint(x, y)));
				// Reports the long press as handled.
				return true;
			}
		};
	}

	private void showStationsHereBalloon(final GeoPoint geoPoint) {
		BaseBalloonItem balloonItem = new BaseBalloonItem(getMapController().getContext(), geoPoint);
		TextView textView = new TextView(getMapController().getContext());
		textView.setText(R.string.show_stations_here);
		textView.setBackgroundResource(R.drawable.bkgrnd_map_balloon_clickable);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// geoPoint is captured as final, so the click reports the exact point that was
				// pressed, however long the balloon stays open.
				onShowStationsHereClick.onClick(new LatLong(geoPoint.getLat(), geoPoint.getLon()));
			}
		});
		// Weight 1 lets the text take the row's spare width, leaving room for the close button
		// added next.
		balloonItem.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		balloonItem.addCloseButton();
		getBalloonController().show(balloonItem);
	}

	public void setOnShowStationsHereClick(OnLatLongClick onShowStationsHereClick) {
		this.onShowStationsHereClick = onShowStationsHereClick;
	}

	@Override
	public Collection<BaseOverlay> getOverlays() {
		return Collections.singletonList(longPressOverlay);
	}
}
