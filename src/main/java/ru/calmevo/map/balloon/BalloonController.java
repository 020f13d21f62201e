/*
 * Ties a BalloonView to the map. The constructor hands the view the MapController and registers
 * for map events. Each event then makes the view lay out again, which moves the balloon to its
 * point's new screen position. onDestroy undoes the registration.
 */
package ru.calmevo.map.balloon;

import android.content.Context;
import android.widget.FrameLayout;

import ru.calmevo.map.balloon.item.BaseBalloonItem;
import ru.yandex.yandexmapkit.MapController;

/**
 * Shows one balloon at a time over the map and keeps it on its point as the map moves.
 */
public class BalloonController implements OnMapListener
{
	final BalloonView balloonView;
	final MapController mapController;

	public BalloonController(BalloonView balloonView, MapController mapController, Context context)
	{
		this.balloonView = balloonView;
		this.mapController = mapController;
		balloonView.setMapController(mapController);
		// Registration happens here, so every instance needs a matching onDestroy call.
		mapController.addMapListener(this);
	}

	/**
	 * Replaces the balloon shown before, if any.
	 */
	public void show(BaseBalloonItem balloonItem)
	{
		balloonView.removeAllViews();
		balloonView.addView(balloonItem, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void onMap()
	{
		// requestLayout leads to BalloonView.onLayout, where the screen position is worked out
		// again.
		balloonView.requestLayout();
	}

	public void onDestroy()
	{
		mapController.removeMapListener(this);
		balloonView.removeAllViews();
	}
}
