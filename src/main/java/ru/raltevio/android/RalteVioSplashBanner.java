package ru.raltevio.android;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * The class represents splash-screen like banner. 
 * It is used to display default banners or banner expansion.
 * 
 *
 */
class RalteVioSplashBanner extends Dialog implements DialogInterface.OnDismissListener {

	private static final String TAG = "RalteVioSplashBanner";
	
	/** RalteVioView instance that created the banner */
	private final RalteVioView mParent;
	
	/** Main layout. */
    private final RelativeLayout mMainLayout;
    
    private final ExpandedBannerParameters mParams;
    
    /** Progress bar, used when expanded banner is loaded. */
    private ProgressBar mProgressBar;
    /** WebView instance to display default/expanded banner. */
    private RalteVioWebView mWebView;
	
	/**
	 * Full-screen dialog without a title bar. Any dismissal is reported to the parent through
	 * onDismiss.
	 */
	public RalteVioSplashBanner (Context context, RalteVioView parent, 
			View.OnClickListener clickListener, ExpandedBannerParameters params) {
		super(context, android.R.style.Theme_NoTitleBar);
		setOnDismissListener(this);
		
		mParent = parent;
		mParams = params;
		// The MainLayout constructor creates mWebView, so the layout must be built before onStart
		// loads the banner.
		mMainLayout = new MainLayout(context, clickListener);
        setContentView(mMainLayout);
	}
	
	/** 
	 * Starts loading banner image.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		loadBannerImage();
	}
	
	private void loadBannerImage() {
		mWebView.loadBanner(mParams.adUrl, mParams.useCache);
		// The progress bar is created lazily, on first show, and only when showProgress is set.
		showProgressBar();
	}
	
	// Progressbar
	private void showProgressBar() {
		if (mParams.showProgress) {
			if (mProgressBar == null) {
				addProgressBar();
			}
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}

	private void hideProgressBar() {
		if (mProgressBar != null) {
			mProgressBar.setVisibility(View.GONE);
		}
	}

	private void addProgressBar() {
		if (mProgressBar == null) {
			Log.v(TAG, "Adding PB...");
			Context ctx = getContext();
			mProgressBar = new ProgressBar(ctx);
			mProgressBar.setIndeterminate(true);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Added after the WebView, so it is drawn centred on top of it.
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			mMainLayout.addView(mProgressBar, lp);
		}
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		// notify the parent banner that the expanded banner is closed
		mParent.onExpBannerClosed();
	}
	
	private class MainLayout extends RelativeLayout {

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The banner is fitted into the measured space at a whole-percent scale.
			// resolveScale's result is truncated, for example 0.876 becomes 87 and then 0.87, so a
			// 240-wide banner gets 208 px. That keeps the layout size and the WebView initial
			// scale in agreement.
			// calculate scale for the parent view
			float parentScale = RalteVioUiBuilder.resolveScale(widthMeasureSpec,
					heightMeasureSpec, mParams.width, mParams.height, 100);
			int parentScaleInt = (int) (100 * parentScale);
			// adjust web view size/scale and size layout params
			parentScale = ((float) parentScaleInt) / 100;
			int bannerWidth = (int) (mParams.width * parentScale);
			int bannerHeight = (int) (mParams.height * parentScale);

			RelativeLayout.LayoutParams wvlp = new RelativeLayout.LayoutParams(
					bannerWidth, bannerHeight);
			wvlp.addRule(RelativeLayout.CENTER_IN_PARENT);
			mWebView.setLayoutParams(wvlp);
			// Set before super.onMeasure so the new size is measured in this same pass.
			mWebView.setInitialScale(parentScaleInt);

			// and measure myself
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

		public MainLayout(Context ctx, OnClickListener clickListener) {
			super(ctx);

			setOnClickListener(clickListener);

			setLayoutParams(new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

			// Assigns the dialog's mWebView field.
			mWebView = new RalteVioWebView(ctx, new ImageListener());
			RelativeLayout.LayoutParams wvlp = new RelativeLayout.LayoutParams(
					mParams.width, mParams.height);
			wvlp.addRule(RelativeLayout.CENTER_IN_PARENT);
			addView(mWebView, wvlp);

			// add close button
			Button btnClose = RalteVioUiBuilder.buildCloseBtn(ctx);
			btnClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			RelativeLayout.LayoutParams btnLP = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The close button sits top right and is added after the WebView so it stays above it.
			btnLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			addView(btnClose, btnLP);
		}
	}

	private class ImageListener implements RalteVioImageListener {

		@Override
		public void onImageLoaded() {
			hideProgressBar();
			mWebView.setVisibility(View.VISIBLE);
			mParent.onExpImageLoaded();
		}

		@Override
		public void onImageLoadingFailed() {
			hideProgressBar();
			mParent.onExpImageFailed();
			// The parent gets onExpImageFailed first, then onExpBannerClosed through the
			// dismissal.
			dismiss();
		}
		
	}
	
	static class ExpandedBannerParameters {
		
		public String adUrl;
		
		public boolean useCache;
		public boolean showProgress;
		
		public int width;
		public int height;
		
		public void setSize(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}
}
