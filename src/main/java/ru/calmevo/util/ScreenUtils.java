/*
 * Converts dp to pixels by multiplying by the display density, without rounding; for example, 10
 * dp at density 2.0 is 20 pixels.
 */
package ru.calmevo.util;

import android.content.Context;

public class ScreenUtils
{
	/**
	 * Pixels for the given density-independent size on this screen.
	 */
	public static float convertDpToPixel(float dp, Context context)
	{
		return dp * context.getResources().getDisplayMetrics().density;
	}
}
