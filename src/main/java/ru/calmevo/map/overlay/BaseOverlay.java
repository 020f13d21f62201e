/*
 * Map overlay that hit-tests taps against its items and passes the tapped one to onItemClick,
 * which subclasses override. a(x, y) scans the prepared draw list, and only BaseOverlayItem
 * instances can be hit.
 */
package ru.calmevo.map.overlay;

import android.content.res.Resources;

import java.util.Iterator;

import ru.calmevo.map.overlay.item.BaseOverlayItem;
import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.overlay.OverlayItem;

public class BaseOverlay extends Overlay
{
	public BaseOverlay(MapController mapController)
	{
 		super(mapController);
	}


	@Override
	public int compareTo(Object another)
	{
		// Any two BaseOverlay instances compare equal; for any other object this returns -1, which
		// orders this overlay before it.
		return another instanceof BaseOverlay ? 0 : -1;
	}

	protected Resources getResources()
	{
		return getMapController().getContext().getResources();
	}

	@Override
	protected OverlayItem a(float x, float y)
	{
		OverlayItem overlayItem;

		// Returns the first item, in draw-list order, whose isClicked reports a hit at (x, y), or
		// null if none does.
		Iterator<?> iterator = getPrepareDrawList().iterator();
		do
		{
			if (!iterator.hasNext())
				break;

			overlayItem = (OverlayItem) iterator.next();

			if (isClicked(overlayItem, x, y))
			{
				return overlayItem;
			}

		} while (true);

		return null;
	}

	@Override
	public boolean onSingleTapUp(float x, float y)
	{
		OverlayItem overlayItem = a(x, y);

		boolean intercept = false;

		if (overlayItem != null)
		{
			intercept = true;
			onItemClick(overlayItem);
		}

		// Returns true only when an item was hit, after onItemClick has already run.
		return intercept;
	}


	public void onItemClick(OverlayItem overlayItem)
	{
	}

	private boolean isClicked(OverlayItem overlayItem, float x, float y)
	{
		if (!(overlayItem instanceof BaseOverlayItem)){
			return false;
		}

		return ((BaseOverlayItem) overlayItem).isClicked(x, y);
	}
}
