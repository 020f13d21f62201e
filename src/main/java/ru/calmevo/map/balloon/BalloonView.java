/*
 * A FrameLayout that ignores gravity. On every layout pass it converts each BaseBalloonItem
 * child's GeoPoint to a screen point through the MapController and places the child there.
 */
package ru.calmevo.map.balloon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import ru.calmevo.map.balloon.item.BaseBalloonItem;
import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

/**
 * Layer over the map that places each balloon with its tail, the middle of its bottom edge, on
 * its GeoPoint.
 */
public class BalloonView extends FrameLayout
{
	MapController mapController;

	public BalloonView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	void setMapController(MapController mapController)
	{
		this.mapController = mapController;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		for (int index = 0; index < getChildCount(); index++)
		{
			View child = getChildAt(index);
			// Until setMapController runs, this method positions no child at all, and it never
			// positions children that are not balloon items.
			if (mapController != null && child instanceof BaseBalloonItem)
			{
				ScreenPoint point = mapController.getScreenPoint(((BaseBalloonItem) child).getGeoPoint());
				// Example: a 100 by 40 balloon at screen point (300, 500) gets left 250 and top
				// 460, so the middle of its bottom edge sits on the point.
				int childLeft = Math.round(point.getX()) - child.getMeasuredWidth() / 2;
				int childTop = Math.round(point.getY()) - child.getMeasuredHeight();
				child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
			}
		}
	}
}
