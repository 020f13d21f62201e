/*
 * Stand-in for the map library's MapView (the real map kit and its renderer can't be had here): a
 * plain background with each overlay drawn over it; drags move the map, and taps and long presses
 * are handed to the overlays.
 */
package ru.yandex.yandexmapkit;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class MapView extends View {
	private final MapController mapController;
	private final GestureDetector gestureDetector;
	private boolean builtInScreenButtons;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mapController = new MapController(this);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return mapController.getOverlayManager().onSingleTapUp(e.getX(), e.getY());
			}

			@Override
			public void onLongPress(MotionEvent e) {
				mapController.getOverlayManager().onLongPress(e.getX(), e.getY());
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				mapController.scrollBy(distanceX, distanceY);
				return true;
			}
		});
	}

	public MapController getMapController() {
		return mapController;
	}

	/** The stand-in draws no zoom buttons; it keeps the setting only. */
	public void showBuiltInScreenButtons(boolean show) {
		builtInScreenButtons = show;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only drags, taps and long presses are recognised in this stub, so a pinch leaves the
		// zoom unchanged, unlike the map kit's view, which zooms on a pinch.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFE8E4D8);
		mapController.getOverlayManager().draw(canvas);
	}
}
