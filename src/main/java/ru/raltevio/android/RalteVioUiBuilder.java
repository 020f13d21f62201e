/*
 * Static factories and layout helpers for banner views: a timeout label, two close buttons, a
 * sized WebView, a scale-fitting calculation and placement helpers. The placement helpers read
 * getMeasuredWidth and getMeasuredHeight and then call layout, so each view must already be
 * measured. The resolveScale overloads shrink the requested scale until the scaled banner fits the
 * measure specs.
 */
package ru.raltevio.android;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/*
 * Builds and lays out the UI elements of RalteVio banners
 */

class RalteVioUiBuilder {

	private static final String TAG = "RalteVioUiBuilder";
	private static final boolean LOCAL_LOGV = false;

	// Timeout label
	static TextView buildTimeoutLine(Context context) {
		TextView timeoutLine = new TextView(context);
		timeoutLine.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
		timeoutLine.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		timeoutLine.setLines(1);
		timeoutLine.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		// The label starts GONE and takes no space until a caller makes it visible.
		timeoutLine.setVisibility(View.GONE);

		return timeoutLine;
	}

	// Close button
	static final int PINK_CLOSE_BTN_COLOR = 0x99ff3366;

	static Button buildCloseBtn(Context context) {
		Button closeBtn = new Button(context);
		closeBtn.setText("x");
		closeBtn.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		closeBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
		// setPadding takes raw pixels, so the visible padding does not follow screen density the
		// way the dip text size does.
		closeBtn.setPadding(14, 4, 14, 8);
		closeBtn.setBackgroundColor(PINK_CLOSE_BTN_COLOR);

		return closeBtn;
	}
	
	/**
	 * A fully transparent button whose large padding gives a touch area with no visible
	 * background.
	 */
	public static Button buildRealCloseBtn( Context context ) {
		Button result = new Button( context );
		result.setPadding(40, 30, 40, 30);
		// fully transparent white
		result.setBackgroundColor( 0x00ffffff );
		
		return result;
	}

	// Expanded image layout parameters
	static final FrameLayout.LayoutParams LP_WRAP_CENTERED = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

	static final FrameLayout.LayoutParams LP_WRAP_RIGHT_CENTER = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT
					| Gravity.CENTER_VERTICAL);

	// WebView creation

	static RalteVioWebView buildWebView(Context context, RalteVioImageListener parent, int width,
			int height, int scale) {
		RalteVioWebView webView = new RalteVioWebView(context, parent);
		webView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		webView.setInitialScale(scale);

		return webView;
	}

	// Scale calculation

	static float resolveScale(int widthMeasureSpec, int heightMeasureSpec, int width, int height,
			int scale) {
		return resolveScale(widthMeasureSpec, heightMeasureSpec, width, height, 0, scale);
	}

	/**
	 * Returns the requested scale/100, capped so the scaled banner fits the specs. Example: width
	 * 320, height 50, scale 150 gives 480x75. An AT_MOST 400 width spec resolves to 400 and an
	 * unspecified height spec to 75, so maxScale = min(400/320, 75/50) = 1.25 and 1.25 is returned
	 * instead of 1.5.
	 */
	static float resolveScale(int widthMeasureSpec, int heightMeasureSpec, int width, int height,
			int timeOutLineHeight, int scale) {
		int scaledWidth = width * scale / 100;
		int scaledHeight = height * scale / 100;

		int resolvedWidth = View.resolveSize(scaledWidth, widthMeasureSpec);
		// Height taken by the timeout label is removed from the space the banner may fill.
		int resolvedHeight = View.resolveSize(scaledHeight, heightMeasureSpec) - timeOutLineHeight;
		float maxScale = Math.min(((float) resolvedWidth) / width, ((float) resolvedHeight) / height);
		float scaleFactor = (float) scale / 100;

		return (scaleFactor > maxScale) ? maxScale : scaleFactor;
	}

	// Layouting methods

	static void layoutCornered(View view, int rightBottomX, int rightBottomY) {
		if ((rightBottomX < 0) || (rightBottomY < 0)) {
			throw new IllegalArgumentException("Arguments must be non-negative");
		}

		int w = view.getMeasuredWidth();
		int h = view.getMeasuredHeight();

		// A zero coordinate pins the view to the left or top edge instead of to a right or bottom
		// corner. For example, w=100 and rightBottomX=300 give left=200, while rightBottomX=0
		// gives left=0.
		int left = (rightBottomX == 0) ? 0 : rightBottomX - w;
		int top = (rightBottomY == 0) ? 0 : rightBottomY - h;

		view.layout(left, top, left + w, top + h);
	}

	static void layoutCentered(View view, int x, int y) {
		layoutCentered(view, x, y, 0, 0);
	}

	static void layoutCentered(View view, int x, int y, int xShift, int yShift) {
		int w = view.getMeasuredWidth();
		int h = view.getMeasuredHeight();

		// Integer halving rounds down. For example, x=160, w=101 and no shift give left=110 and
		// right=211.
		int left = x - w / 2 + xShift;
		int top = y - h / 2 + yShift;
		view.layout(left, top, left + w, top + h);
	}

	static void layoutAt(View view, int x, int y) {
		int w = view.getMeasuredWidth();
		int h = view.getMeasuredHeight();

		view.layout(x, y, x + w, y + h);
	}
}
