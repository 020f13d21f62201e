/*
 * Horizontal LinearLayout that serves as a map balloon tied to a GeoPoint. The point is set in the
 * constructor and can be replaced through setGeoPoint. addCloseButton applies the balloon
 * background and appends a right-aligned close button that hides the balloon.
 */
package ru.calmevo.map.balloon.item;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ru.calmevo.R;
import ru.calmevo.util.ScreenUtils;
import ru.yandex.yandexmapkit.utils.GeoPoint;

public class BaseBalloonItem extends LinearLayout
{
	GeoPoint mGeoPoint;
	protected ImageView closeView;

	public BaseBalloonItem(final Context context, GeoPoint geoPoint)
	{
		super(context);

		mGeoPoint = geoPoint;
		setOrientation(HORIZONTAL);
	}


	public void addCloseButton()
	{
		// The balloon background is applied only here, so a balloon without a close button keeps
		// the default LinearLayout background.
		setBackgroundResource(R.drawable.map_balloon);

		closeView = new ImageView(getContext());
		closeView.setBackgroundResource(R.drawable.bkgrnd_map_balloon_clickable);
		closeView.setImageResource(R.drawable.btn_map_balloon_close);
		closeView.setClickable(true);
		closeView.setId(10);

		closeView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// INVISIBLE hides the whole balloon but keeps its layout space; the view stays
				// attached and can be shown again with setVisibility.
				setVisibility(View.INVISIBLE);
			}
		});

		// The button is 25 dp square, rounded to whole pixels.
		LinearLayout.LayoutParams closeViewLayoutParams = new LinearLayout.LayoutParams(
				Math.round(ScreenUtils.convertDpToPixel(25, getContext())),
				Math.round(ScreenUtils.convertDpToPixel(25, getContext())));

		LinearLayout.LayoutParams closeContainerViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		closeContainerViewParams.gravity = Gravity.RIGHT;

		LinearLayout closeContainerView = new LinearLayout(getContext());

		// Each call appends another container and button, so call this once per balloon.
		addView(closeContainerView, closeContainerViewParams);
		closeContainerView.addView(closeView, closeViewLayoutParams);
	}


	public void setGeoPoint(GeoPoint geoPoint)
	{
		mGeoPoint = geoPoint;
	}

	public GeoPoint getGeoPoint()
	{
		return mGeoPoint;
	}
}
