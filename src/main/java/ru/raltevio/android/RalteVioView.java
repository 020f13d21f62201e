package ru.raltevio.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * The view which displays an RalteVio banner. The main features are:
 * <ul>
 *     <li>loading banner data from the specified URL</li>
 *     <li>showing static banners, flash banners and animated gif images</li>
 *     <li>showing expanded banners</li>
 *     <li>opening a web browser if an ad was clicked</li>
 *     <li>sending control pixels when the banner is shown, expanded or closed</li>
 * </ul>
 *
 * The view can be inflated from XML (attributes are parsed by
 * {@link RalteVioConfig}) or created programmatically. Other parameters can be
 * set programmatically after the view is created. You can also replace the
 * default confirmation dialog with your own one.
 *
 * There are 2 mandatory parameters:
 * <ol>
 *      <li><code>bannerUrl</code> - specifies the URL to RalteVio banner data
 *          from which banner pictures, ads url and other parameters are loaded.
 *          This parameter can be left unspecified only if the view was created
 *          via constructor {@link #RalteVioView(Context)}; in this case it must be
 *          set before calling {@link #loadBannerData()}.
 *      </li>
 *      <li><code>bannerWidth</code> and <code>bannerHeight</code> - specify the
 *          size of the banner which is used to compute the size of the view.
 *      </li>
 * </ol>
 *
 * RalteVioView interacts with the world through event listeners. Each listener
 * returns <code>true</code> if it processed the event and the default action
 * must not be performed.
 *
 * Please remember that all calls to RalteVioView must be performed on UI thread.
 */
public final class RalteVioView extends ViewGroup {
    /** Logging tag used by this class */
    private static final String TAG = "RalteVioView";
    /** Local log control */
    private static final boolean LOCAL_LOG = false;
    /** Local verbose log control */
    private static final boolean LOCAL_LOGV = false;

    /**
     * All settings from XML, constructors and setters. Layout and loading read from here.
     */
    private final RalteVioConfig mConfig = new RalteVioConfig();

    private Button mBtnClose;
    private TextView mTimeLine;
    private Button mRealCloseBtn;
    private FrameLayout mTopBar;

    /** True if banner image is loaded */
    private boolean mImageLoaded;
    /** True while banner data or image is loading */
    private boolean mIsLoading;
    /** True if banner image loading should begin once the media check is finished */
    private boolean mLoadImageOnCheckFinished;
    /** True once the loaded banner has been drawn on screen */
    private boolean mBannerShown;
    /** True if loadControl should be loaded, i.e. if loadControl was not loaded for the banner */
    private boolean mNeedLoadControl;
    /** True if loadExpand should be loaded, i.e. if loadExpand was not loaded for the banner */
    private boolean mNeedLoadExpand;

    /** The WebView displaying banner image */
    private RalteVioWebView mWebView = null;
    /** The ProgressBar displaying loading progress */
    private ProgressBar mProgressBar = null;
    /** RalteVioSplashBanner object holding the expanded banner (when isBannerExpanded is true) */
    private RalteVioSplashBanner mExpandedBanner = null;

    /** The user-defined dialog for ad clicks confirmation */
    private Dialog mCustomConfirmationDialog = null;

    /** The real scale (in percents) that was set on the banner */
    private int mRealScale = -1;
    /** The width of webview calculated from scale and banner width, in pixels */
    private int mWebViewWidth = -1;
    /** The height of webview calculated from scale and banner height, in pixels */
    private int mWebViewHeight = -1;

    /** Banner's data. Valid after loading is finished if data was received */
    private RalteVioData mAdsData = null;

    /** AsyncTask which loads banner data from the RalteVio server */
    private AsyncTask mBannerDataLoadingTask = null;
    /** Callback object which processes data loading events (errors, no data, data receiving) */
    private DataCallback mDataCallback = null;

    /**
     * Last failure passed to the data loading callback. getLastLoadingException returns it, and it
     * is null until the first failure.
     */
    private Throwable mLastLoadingException = null;
    /** The timer displaying 'timeout' */
    private RalteVioTimer mTimer = null;
    /* ~~~~~~~~~~~~~~~~ LISTENERS ~~~~~~~~~~~~~~~~ */

    private OnDataLoadingFailedListener mOnLoadingFailedListener = null;
    private OnNoBannerDataListener mOnNoBannerListener = null;
    private OnDataLoadedListener mOnDataLoadedListener = null;
    private OnImageLoadedListener mOnImageLoadedListener = null;
    private OnImageLoadingFailedListener mOnImageLoadingFailedListener = null;
    private OnBannerClickListener mOnBannerClickListener = null;
    private OnPressedOKListener mOnPressedOKListener = null;
    private OnPressedCancelListener mOnPressedCancelListener = null;
    private OnDialogClosedListener mOnDialogClosedListener = null;
    private OnDialogCancelledListener mOnDialogCancelledListener = null;
    private OnBannerShownListener mOnBannerShownListener = null;
    private OnBannerHiddenListener mOnBannerHiddenListener = null;
    private OnExpandedImageLoadedListener mOnExpandedImageLoadedListener = null;
    private OnExpandedImageFailedListener mOnExpandedImageFailedListener = null;
    private OnExpandedBannerClickedListener mOnExpandedBannerClickedListener = null;
    private OnExpandedBannerClosedListener mOnExpandedBannerClosedListener = null;
    private OnTimeOutListener mOnTimeOutListener = null;


    /**
     * Create new RalteVioView. Banner data is not loaded automatically: the
     * banner URL must be set before the first call to {@link #loadBannerData()}.
     *
     * @param context The context (activity) which will contain the RalteVioView
     */
    public RalteVioView(Context context) {
        super(context);
        initAdManager(context);
        // Manual mode must be set before initialize. Otherwise initialize would call
        // loadBannerData, which throws IllegalStateException while no URL is set.
        mConfig.manualLoading = true;
        initialize(context);
    }

    /** {@inheritDoc} */
    public RalteVioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAdManager(context);
        // Attributes are parsed before initialize, so manual-loading mode and the banner URL from
        // XML decide whether loading starts immediately.
        RalteVioConfig.parseAttributes(mConfig, attrs, context.getResources());
        initialize(context);
    }

    /** {@inheritDoc} */
    public RalteVioView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAdManager(context);
        RalteVioConfig.parseAttributes(mConfig, attrs, context.getResources());
        initialize(context);
    }

    /**
     * Initialize RalteVioView with specified params.
     * @param context Context (Activity) that contains the view
     * @param bannerUrl URL where banner data can be loaded
     * @param bannerWidth Banner width
     * @param bannerHeight Banner height
     * @throws IllegalArgumentException if URL cannot be parsed or banner size is not positive
     */
    public RalteVioView(Context context, String bannerUrl, int bannerWidth, int bannerHeight)
            throws IllegalArgumentException {
        super(context);
        initAdManager(context);
        // Size is checked before the URL. Both failures surface as IllegalArgumentException and
        // stop construction before any child view exists.
        if (bannerWidth < 1 || bannerHeight < 1) {
            throw new IllegalArgumentException("Illegal banner size: width and height must be positive");
        }
        mConfig.bannerWidth = bannerWidth;
        mConfig.bannerHeight = bannerHeight;
        mConfig.mRalteVioXmlUri = parseBannerUrl(bannerUrl);
        initialize(context);
    }

    /**
     * Parses banner URL string into the URI which is then used
     * for data loading.
     * @param bannerUrl Banner URL
     * @return parsed URI
     * @throws IllegalArgumentException if URL is invalid
     */
    private static URI parseBannerUrl(String bannerUrl) throws IllegalArgumentException {
        try {
            // A null string is not wrapped here: java.net.URI throws NullPointerException for
            // null, which this does not catch.
            return new URI(bannerUrl);
        } catch(URISyntaxException e) {
            throw new IllegalArgumentException("Illegal banner url.", e);
        }
    }

    /**
     * Initializes global ads data. Must be called before attempt to load ads
     * data or banner image.
     * @param context Activity to get system-wide data from
     */
    private static void initAdManager(Context context) {
        // Every constructor calls this first, before attributes are parsed or loading can start in
        // initialize.
        AdManager.init(context);
    }

    /**
     * Build the child views (top bar and close buttons) and start data
     * loading unless the view is in manual loading mode.
     * @param context The Context (Activity) which will contain the view
     */
    @SuppressWarnings("deprecation")
    private void initialize(Context context) {
        // Route clicks on the view to the banner click handling
        super.setOnClickListener(new RalteVioClickListener());

        // Initialize the top bar with timeout meter and close button
        mTopBar = new FrameLayout(context);
        mTopBar.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));
        mTopBar.setVisibility(GONE);
        mTopBar.setBackgroundColor(0xff4499ff);
        addView(mTopBar);

        mBtnClose = RalteVioUiBuilder.buildCloseBtn(context);
        mTopBar.addView(mBtnClose, RalteVioUiBuilder.LP_WRAP_RIGHT_CENTER);

        mTimeLine = RalteVioUiBuilder.buildTimeoutLine(context);
        mTopBar.addView(mTimeLine, RalteVioUiBuilder.LP_WRAP_CENTERED);

        // Initialize full-screen close button
        mRealCloseBtn = RalteVioUiBuilder.buildRealCloseBtn(context);
        addView(mRealCloseBtn);
        mRealCloseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBanner();
            }
        });
        // Hidden until updateTopBar decides the banner needs it.
        mRealCloseBtn.setVisibility(INVISIBLE);

        // Load data now if we're not in the "manual-handling" mode
        if (!mConfig.manualLoading) {
            loadBannerData();
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        updateWebViewSize(widthMeasureSpec, heightMeasureSpec);

        if (mProgressBar != null) {
            measureChild(mProgressBar, widthMeasureSpec, heightMeasureSpec);
        }
        if (mWebView != null) {
            measureChild(mWebView, widthMeasureSpec, heightMeasureSpec);
        }
        if (mTopBar != null) {
            measureChild(mTopBar, widthMeasureSpec, heightMeasureSpec);
        }
        // The full-screen close button takes part in measure and layout only in fullscreen mode.
        if (mRealCloseBtn != null && mConfig.isFullscreen) {
            measureChild(mRealCloseBtn, widthMeasureSpec, heightMeasureSpec);
        }

        // The size is based on the scaled banner size computed in updateWebViewSize, adjusted by
        // resolveSize to the parent's constraints.
        int width = resolveSize(mWebViewWidth, widthMeasureSpec);
        int height = resolveSize(mWebViewHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private void updateWebViewSize(int widthMeasureSpec, int heightMeasureSpec) {
        // mConfig.scale is in percent, so 100 means 1.0. Outside fullscreen it is used as is. In
        // fullscreen it is replaced by the value from resolveScale below.
        float scale = mConfig.scale / 100.f;
        if (mConfig.isFullscreen) {
            // Preserving banner ratio
            int textHeight = getCurrentTopBarHeight();
            // resolveScale receives the current top-bar height together with the measure specs and
            // the banner size, so the bar is part of what the scale is fitted to.
            scale = RalteVioUiBuilder.resolveScale(widthMeasureSpec, heightMeasureSpec,
                    mConfig.bannerWidth, mConfig.bannerHeight, textHeight, mConfig.scale);
        }

        // Truncate the scale to a whole percent and then rebuild the float from it, so the WebView
        // size and the value given to setInitialScale always agree. For example, a computed scale
        // of 0.987 gives mRealScale 98 and scale 0.98, so a 320 px wide banner becomes (int) 313.6
        // = 313 px.
        mRealScale = (int) (scale * 100);
        scale = mRealScale / 100.f;
        mWebViewWidth = (int) (mConfig.bannerWidth * scale);
        mWebViewHeight = (int) (mConfig.bannerHeight * scale);

        if (mWebView != null) {
            // LayoutParams are replaced on every measure so the WebView follows the latest scale.
            mWebView.setLayoutParams(new LinearLayout.LayoutParams(mWebViewWidth, mWebViewHeight));
            mWebView.setInitialScale(mRealScale);
        }
    }

    private int getCurrentTopBarHeight() {
        int textHeight = 0;
        if (mTimeLine != null && mTimeLine.getVisibility() != GONE) {
            // The extra pixel is added to the bar height. The height counts whenever the timeout
            // line is not GONE, so an INVISIBLE line still reserves its space. Without a timeout
            // line the result is 0.
            textHeight = mTopBar.getHeight() + 1;
        }
        return textHeight;
    }

    /** {@inheritDoc} */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxX = r - l;
        int maxY = b - t;

        final int cx = maxX / 2;
        final int cy = maxY / 2;

        if (mConfig.showProgressBar) {
            // The progress bar is created during the first layout and added as a child. It is
            // positioned on a later layout pass.
            if (mProgressBar == null) {
                // The progress bar is created lazily on the first layout
                addProgressBar();
            } else {
                RalteVioUiBuilder.layoutCentered(mProgressBar, cx, cy);
            }
        }

        if (mWebView != null) {
            // The WebView is centred, with half the top-bar height passed as the vertical offset,
            // so the banner sits below the bar rather than under it.
            RalteVioUiBuilder.layoutCentered(mWebView, cx, cy, 0, getCurrentTopBarHeight()/2);
        }

        if (mTopBar != null) {
            RalteVioUiBuilder.layoutAt(mTopBar, 0, 0);
        }

        if (mRealCloseBtn != null && mConfig.isFullscreen) {
            RalteVioUiBuilder.layoutCornered(mRealCloseBtn, maxX, 0);
        }

        // Opaque black with no background resource is the one case this overrides. A fullscreen
        // view gets an opaque black fill and an inline view gets a transparent one (0). Any other
        // colour or a resource set by the user, and a colour from the banner data, is left alone.
        if (mConfig.bkgColor == Color.BLACK && mConfig.bkgResource == 0
                && (mAdsData == null || mAdsData.getBkgColor() == Color.BLACK)) {
            super.setBackgroundColor(mConfig.isFullscreen ? Color.BLACK : Color.TRANSPARENT);
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void onDetachedFromWindow() {
        // stopTimer also drops the timer. After re-attaching there is no timer until data is
        // loaded again.
        stopTimer();
        super.onDetachedFromWindow();
    }

    /**
     * Update top bar and close buttons according to the banner data:
     * show the timeout meter if the banner has a timeout.
     */
    void updateTopBar() {
        if (mTimeLine != null) {
            // mAdsData must be non-null here. The callers in this class reach it only after data
            // has arrived: beginImageLoading checks this and showBanner follows an image load.
            if (mAdsData.hasTimeout()) {
                // While loading, the bar and line are INVISIBLE rather than GONE, so they keep
                // their layout space.
                mTimeLine.setVisibility(mIsLoading ? INVISIBLE : VISIBLE);
                mTopBar.setVisibility(mIsLoading ? INVISIBLE : VISIBLE);
                mTopBar.setBackgroundColor(0xff33aa77);

                mRealCloseBtn.setVisibility(VISIBLE);

                mBtnClose.setVisibility(VISIBLE);
                mBtnClose.setBackgroundColor(Color.TRANSPARENT);
                mBtnClose.setTextColor(mAdsData.getTextColor());


                if (mTimer != null) {
                    // The text is refreshed only while a timer exists, meaning data with a timeout
                    // that has not been stopped.
                    mTimeLine.setText(mAdsData.getTimerText() + "..." + mTimer.getTimeLeft());
                    mTimeLine.setTextColor(mAdsData.getTextColor());
                }
            } else {
                mTimeLine.setVisibility(GONE);
                // Without a timeout, the line is GONE, which removes its height from
                // getCurrentTopBarHeight. The bar stays only as a transparent strip.
                mTopBar.setVisibility(mIsLoading ? INVISIBLE : VISIBLE);
                mTopBar.setBackgroundColor(Color.TRANSPARENT);

                // Inline banners without a timeout show no close buttons. Fullscreen banners
                // always offer a way to close.
                if (! mConfig.isFullscreen) {
                    mRealCloseBtn.setVisibility(INVISIBLE);
                    mBtnClose.setVisibility(INVISIBLE);
                } else {
                    mRealCloseBtn.setVisibility(VISIBLE);

                    mBtnClose.setVisibility(VISIBLE);
                    mBtnClose.setBackgroundColor(RalteVioUiBuilder.PINK_CLOSE_BTN_COLOR);
                    mBtnClose.setTextColor(Color.BLACK);
                }
            }
        }
    }

    /** Initialize the timer according to the data loaded by loading task */
    private void initTimer() {
        if (mAdsData != null && mAdsData.hasTimeout()) {
            mTimer = new RalteVioTimer(this, mAdsData);
        }
    }
    /** Start the timer */
    private void startTimer() {
        if (mTimer != null) {
            mTimer.start();
        }
    }
    /** Stop and discard the timer */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.stop();
            mTimer = null;
        }
    }

    /** Pause the timer */
    private void pauseTimer() {
        if (mTimer != null) {
            mTimer.setPaused(true);
        }
    }

    /** Unpause the timer */
    private void unpauseTimer() {
        if (mTimer != null) {
            mTimer.setPaused(false);
        }
    }

    /** Hide or show progress bar according to the current state of the view */
    private void updateProgressBar() {
        if (mIsLoading && mConfig.showProgressBar) {
            showProgressBar();
        } else {
            hideProgressBar();
        }
    }
    /** Show progress bar if it should be shown */
    private void showProgressBar() {
        if (mConfig.showProgressBar) {
            if (mProgressBar == null) {
                addProgressBar();
            }
            mProgressBar.setVisibility(VISIBLE);
        }
    }
    /** Hide progress bar if it is displayed */
    private void hideProgressBar() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(GONE);
        }
    }
    /** Add progress bar to the view */
    private void addProgressBar() {
        Context context = getContext();
        mProgressBar = new ProgressBar(context);
        mProgressBar.setIndeterminate(true);
        addView(mProgressBar);
    }

    /* ~~~~~~~~~~~~~~~~ CALLBACKS FROM INNER OBJECTS ~~~~~~~~~~~~~~~~ */

    /**
     * Called by AdManager when it is ready to load necessary ads
     */
    void onMediaChecked() {
        // The flag is cleared before loading so that each deferred request starts
        // beginImageLoading only once.
        if (mLoadImageOnCheckFinished) {
            mLoadImageOnCheckFinished = false;
            beginImageLoading();
        }
    }

    /**
     * Called when banner data is received.
     *
     * @see RalteVioDataLoader#loadRalteVioData(java.net.URI, RalteVioDataLoader.RalteVioDataCallback, int)
     */
    void onDataLoaded(RalteVioData data) {
        mAdsData = data;
        mImageLoaded = false;
        mBannerShown = false;
        // Arms the one-shot load control pixel for this data set. loadControlPixel clears it, and
        // sends only after the banner has been drawn.
        mNeedLoadControl = true;

        initTimer();

        // If the data listener returns true, the image is not loaded and the caller must call
        // loadBannerImage itself.
        if (!reportDataLoaded()) {
            loadBannerImage();
        }
    }
    /**
     * Report data loading failure
     */
    void onDataLoadingFailed(Throwable t) {
        if (!reportDataLoadingFailed(t)) {
            hideBanner();
        }
    }
    /**
     * Report there is no banner data.
     */
    void onNoBannerData() {
        if (!reportNoBanner()) {
            hideBanner();
        }
    }

    /**
     * Reports the banner as shown the first time it is drawn after its image was loaded.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mBannerShown makes this fire once per loaded data set. onDataLoaded resets it together
        // with mImageLoaded.
        if (mImageLoaded && ! mBannerShown && mWebView != null && mWebView.getVisibility() == VISIBLE) {
            mBannerShown = true;

            onBannerShown();
        }
    }
    void onBannerShown() {
        // The timer starts whether or not the listener handles the shown event. Only the control
        // pixel depends on the return value.
        startTimer();

        if (! reportBannerShown()) {
            loadControlPixel();
        }
    }

    void onBannerHidden() {
        // The close pixel is sent only when an image had loaded. Hiding after a data or image
        // failure sends nothing.
        if (!reportBannerHidden() && mImageLoaded) {
            loadCloseControl();
        }
    }

    void onBannerClicked() {
        if (!reportBannerClicked()) {
            processClickOnBanner();
        }
    }

    void onOkClicked() {
        if (!reportOkClicked()) {
            openAdsUrl();
        }
    }

    void onCancelClicked() {
        if (!reportCancelClicked()) {
            // Nothing to do by default
        }
    }

    /**
     * Called after either button of the default dialog. It resumes the timer before any listener
     * runs.
     */
    void onDialogClosed() {
        unpauseTimer();
        if (! reportDialogClosed()) {
            if (mConfig.isFullscreen) {
                hideBanner();
            }
        }
    }

    void onDialogCancelled() {
        unpauseTimer();
        if (! reportDialogCancelled()) {
            // Nothing to do by default
        }
    }

    void onExpImageLoaded() {
        // Arms the one-shot expand pixel. loadExpandControl then sends it unless the listener
        // handles the event.
        mNeedLoadExpand = true;

        if (!reportExpandedImageLoaded()) {
            loadExpandControl();
        }
    }

    void onExpImageFailed() {
        if (!reportExpandedImageFailed()) {
            hideExpandedBanner();
        }
    }

    void onExpBannerClicked() {
        if (!reportExpandedBannerClicked()) {
            processClickOnBanner();
        }
    }

    void onExpBannerClosed() {
        // The reference is cleared before reporting, so listeners already see isBannerExpanded()
        // as false.
        mExpandedBanner = null;
        if (!reportExpandedBannerClosed()) {
            loadCloseControl();
        }
    }

    void onTimedOut() {
        if (!reportTimeOut()) {
            hideBanner();
        }
    }

    /**
     * Show default dialog when the banner is clicked
     */
    private void showDefaultDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // A positive resource id takes precedence over the plain-text message. The same rule
        // applies to both buttons.
        if (mConfig.confirmMessageRes > 0) {
            builder.setMessage(mConfig.confirmMessageRes);
        } else {
            builder.setMessage(mConfig.confirmMessageText);
        }

        DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The URL is handled before the close callback, so a fullscreen banner is hidden
                // only after the browser is launched.
                onOkClicked();
                onDialogClosed();
            }
        };
        if (mConfig.confirmPositiveRes > 0) {
            builder.setPositiveButton(mConfig.confirmPositiveRes, yesListener);
        } else {
            builder.setPositiveButton(mConfig.confirmPositiveText, yesListener);
        }

        DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both buttons end in onDialogClosed, so a fullscreen banner is hidden after
                // Cancel too, unless the listener returns true.
                onCancelClicked();
                onDialogClosed();
            }
        };
        if (mConfig.confirmNegativeRes > 0) {
            builder.setNegativeButton(mConfig.confirmNegativeRes, noListener);
        } else {
            builder.setNegativeButton(mConfig.confirmNegativeText, noListener);
        }

        // Back or outside-touch cancellation skips onDialogClosed, so the fullscreen banner stays
        // visible.
        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onDialogCancelled();
            }
        };
        builder.setOnCancelListener(cancelListener);

        builder.create().show();
    }

    /** Start loading banner image */
    private void beginImageLoading() {
        if (mAdsData != null) {
            // Configure the whole view
            updateTopBar();

            int bkgColor = mAdsData.getBkgColor();
            // Opaque black from the banner data is not applied directly. It is replaced by the
            // view's configured colour.
            if (bkgColor == Color.BLACK) bkgColor = mConfig.bkgColor;
            super.setBackgroundColor(bkgColor);

            // Create the WebView
            if (mWebView == null) {
                mWebView = RalteVioUiBuilder.buildWebView(
                        getContext(),
                        new AdImageListener(),
                        mWebViewWidth,
                        mWebViewHeight,
                        mRealScale);
                // Index 0 puts the WebView first among the children, so the top bar and close
                // buttons added earlier are drawn over it.
                addView(mWebView, 0);
            }

            // Begin loading image
            mWebView.setVisibility(INVISIBLE);
            mIsLoading = true;
            updateProgressBar();

            String staticUrl = mAdsData.getStaticBannerUrl();
            String flashUrl = mAdsData.getFlashBannerUrl();
            String gifUrl = mAdsData.getAnimatedBannerUrl();
            String url = getBestUrl(staticUrl, gifUrl, flashUrl);

            mWebView.loadBanner(url, mConfig.useCaching);
        }
    }

    private String getBestUrl(String staticUrl, String gifUrl, String flashUrl) {
        // The order of preference is flash, then animated gif, then static. Each of the first two
        // needs a non-null URL, the config switch and platform support. Otherwise staticUrl is
        // returned as is, null included.
        if (flashUrl == null || !mConfig.useFlash || !AdManager.isFlashSupported()) {
            if (gifUrl != null && mConfig.useAnimatedGif && AdManager.isGifAnimationSupported()) {
                return gifUrl;
            }
            return staticUrl;
        }
        return flashUrl;
    }
    /* ~~~~~~~~~~~~~~~~ EXTERNAL CONTROL ~~~~~~~~~~~~~~~~ */

    /** Begin banner data loading */
    public void loadBannerData() {
        // This fails fast rather than starting a task with no address. A view built with
        // RalteVioView(Context) needs setBannerUrl first.
        if (mConfig.mRalteVioXmlUri == null) {
            throw new IllegalStateException("Banner URL is not specified.");
        }

        // Reset some flags and schedule banner data loading
        stopTimer();

        mIsLoading = true;
        updateProgressBar();

        // Any earlier data request is cancelled and any image load is stopped before the next
        // request starts. A fresh DataCallback is created for each request.
        if (mBannerDataLoadingTask != null) {
            mBannerDataLoadingTask.cancel(true);
        }
        if (mWebView != null) {
            mWebView.stopLoading();
        }

        mDataCallback = new DataCallback();
        mBannerDataLoadingTask = RalteVioDataLoader.loadRalteVioData(
                mConfig.mRalteVioXmlUri, mDataCallback, mConfig.dataTimeout);
    }

    /** Begin banner image loading */
    public void loadBannerImage() {
        // If the media check is still running, the image load is deferred. onMediaChecked starts
        // it once and clears the flag, so a second callback does nothing.
        if (AdManager.isMediaCheckFinished()) {
            beginImageLoading();
        } else {
            mLoadImageOnCheckFinished = true;
            AdManager.waitForMediaCheck(this);
        }
    }

    /** Load control pixel after the banner was shown */
    private void loadControlPixel() {
        // All three conditions are required. Without mBannerShown, a pixel could be sent for a
        // banner that never reached the screen. Clearing the flag first keeps repeat calls from
        // sending it twice.
        if (mNeedLoadControl && mBannerShown && mAdsData != null) {
            mNeedLoadControl = false;
            RalteVioDataLoader.loadControlPixel(mAdsData.getLoadControlUri());
        }
    }

    /**
     * Show the loaded banner: hide the progressbar, show the top bar.
     * The RalteVioView must already have its size set.
     */
    public void showBanner() {
        mIsLoading = false;

        updateProgressBar();

        updateTopBar();
        // updateTopBar may leave the bar INVISIBLE or transparent. Showing the banner always makes
        // the bar VISIBLE.
        mTopBar.setVisibility(VISIBLE);

        setVisibility(VISIBLE);
    }
    /** Hide the banner, stop its timer and report it as hidden */
    public void hideBanner() {
        stopTimer();
        // Fullscreen banners become GONE and give up their layout space. Inline banners become
        // INVISIBLE and keep theirs. Either way the override also hides the WebView.
        if (mConfig.isFullscreen) {
            setVisibility(GONE);
        } else {
            setVisibility(INVISIBLE);
        }
        onBannerHidden();
    }

    /** Process click on banner */
    public boolean processClickOnBanner() {
        if (mAdsData == null) {
            return false;
        }

        // The first click on an expandable banner opens the expanded version. Clicks while it is
        // open go to the confirmation or URL path.
        if (mAdsData.isExpandable() && !isBannerExpanded()) {
            showExpandedBanner();
        } else {
            if (!mConfig.needToShowConfirmation) {
                openAdsUrl();
            } else {
                // The timer is paused while the dialog is up. onDialogClosed and onDialogCancelled
                // resume it, and a custom dialog resumes it when dismissed.
                pauseTimer();

                if (mCustomConfirmationDialog != null) {
                    mCustomConfirmationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            unpauseTimer();
                        }
                    });
                    mCustomConfirmationDialog.show();
                } else {
                    showDefaultDialog();
                }
            }
        }
        // true means the click was consumed, even when only a dialog was opened. false is returned
        // only when no data is loaded.
        return true;
    }

    /** Open the ad click url in the web browser without asking confirmation */
    public void openAdsUrl() {
        if (mAdsData != null) {
            String url = mAdsData.getClickUrl();

            // Open browser
            Context context = getContext();
            context.startActivity(Intent.createChooser(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(url)),
                    "Open URL with.."));
        }
    }

    /**
     * Sends control pixel for 'expand' action.
     */
    private void loadExpandControl() {
        // The expand pixel is sent at most once per arming, and only if the inline banner was
        // already drawn.
        if (mNeedLoadExpand && mBannerShown && mAdsData != null) {
            mNeedLoadExpand = false;
            RalteVioDataLoader.loadExpandControl(mAdsData.getExpandControlUri());
        }
    }

    /**
     * Sends control pixel for 'close' action.
     */
    private void loadCloseControl() {
        if (mAdsData != null) {
            RalteVioDataLoader.loadCloseControl(mAdsData.getCloseControlUri());
        }
    }

    /** Show the expanded version of the banner */
    public boolean showExpandedBanner() {
        if (mAdsData == null || !mAdsData.isExpandable()) {
            return false;
        }

        if (!isBannerExpanded()) {
            RalteVioSplashBanner.ExpandedBannerParameters params = new RalteVioSplashBanner.ExpandedBannerParameters();

            String staticUrl = mAdsData.getExpStaticBannerUrl();
            String gifUrl = mAdsData.getExpAnimatedBannerUrl();
            String flashUrl = mAdsData.getExpFlashBannerUrl();
            params.adUrl = getBestUrl(staticUrl, gifUrl, flashUrl);
            params.setSize(mConfig.expandedWidth, mConfig.expandedHeight);

            params.showProgress = mConfig.showProgressBar;
            params.useCache = mConfig.useCaching;
            mExpandedBanner = new RalteVioSplashBanner(getContext(), this, new RalteVioClickListener(), params);
            mExpandedBanner.show();
        }
        return true;
    }

    /** Hide the expanded version of the banner */
    public void hideExpandedBanner() {
        if (isBannerExpanded()) {
            mExpandedBanner.dismiss();
            mExpandedBanner = null;
        }
    }

    /** Return true if expanded version of the banner is currently shown */
    public boolean isBannerExpanded() {
        return mExpandedBanner != null;
    }

    /* ~~~~~~~~~~~~~~~~ ACCESSORS AND VIEW CONFIGURATIONS ~~~~~~~~~~~~~~~~ */

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The WebView's visibility follows the view's own visibility. onDraw relies on this to
        // detect that the banner is showing.
        if (mWebView != null) {
            mWebView.setVisibility(visibility);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void setBackgroundColor(int color) {
        // The colour is recorded so that onLayout and beginImageLoading treat it as chosen by the
        // user.
        mConfig.bkgColor = color;
        super.setBackgroundColor(color);
    }

    /** {@inheritDoc} */
    @Override
    public void setBackgroundResource(int resid) {
        // A non-zero resource stops onLayout from overriding the background.
        mConfig.bkgResource = resid;
        super.setBackgroundResource(resid);
    }

    /** Clicks are handled by the view itself, external click listeners are ignored. */
    public void setOnClickListener(OnClickListener l) {
        // empty
    }

    public void setBannerUrl(String bannerUrl) throws IllegalArgumentException {
        mConfig.mRalteVioXmlUri = parseBannerUrl(bannerUrl);
    }

    /**
     * Set banner size dynamically.
     *
     * @param bannerWidth Banner width. If it is not set properly
     *                    banner may work incorrectly.
     * @param bannerHeight Banner height. If it is not set properly
     *                     banner may work incorrectly.
     */
    public void setBannerSize(int bannerWidth, int bannerHeight) {
        // Takes effect on the next measure. Non-positive sizes are not rejected here, unlike in
        // the constructor.
        mConfig.bannerWidth = bannerWidth;
        mConfig.bannerHeight = bannerHeight;
    }
    /**
     * Set the expanded banner size. Note that it will take effect
     * only in {@link #showExpandedBanner()}
     * @param expandedWidth New width
     * @param expandedHeight New height
     */
    public void setExpandedSize(int expandedWidth, int expandedHeight) {
        mConfig.expandedWidth = expandedWidth;
        mConfig.expandedHeight = expandedHeight;
    }

    public void setFullscreen(boolean isFullscreen) {
        mConfig.isFullscreen = isFullscreen;
    }

    public void setCaching(boolean useCaching) {
        mConfig.useCaching = useCaching;
    }

    public void setDataTimeout(int timeoutMs) {
        mConfig.dataTimeout = timeoutMs;
    }

    public void setUseFlash(boolean useFlash) {
        mConfig.useFlash = useFlash;
    }

    public void setUseAnimGif(boolean useAnimGif) {
        mConfig.useAnimatedGif = useAnimGif;
    }

    public void setProgressbar(boolean showProgressbar) {
        mConfig.showProgressBar = showProgressbar;
        // Applies at once: shows the bar if a load is in progress and the bar is enabled, and
        // hides it otherwise.
        updateProgressBar();
    }

    /**
     * Set the scaling of the banner in percents. The real result depends
     * on the size of the banner, the scaling may be reset if the banner is too wide or high.
     * @param scale The scaling in percents.
     */
    public void setScale(int scale) {
        mConfig.scale = scale;
    }
    /**
     * Get the scaling specified with setScale
     * @return The scaling in percents.
     */
    public int getScale() {
        return mConfig.scale;
    }
    /**
     * Get the real scale set on the banner (which may differ from desired scale, see the documentation on setScale)
     * @return The real scale on the current banner
     */
    public int getRealScale() {
        // Before the first measure mRealScale is -1, so the configured scale is returned.
        return (mRealScale > 0) ? mRealScale : mConfig.scale;
    }

    /**
     * Set confirmation dialog text for use in default dialog if resource-stored strings were not set.
     * @param messageText New confirmation text
     * @param positiveAnswer Answer for 'Yes' button
     * @param negativeAnswer Answer for 'No' button
     */
    public void setDialogText(String messageText, String positiveAnswer, String negativeAnswer) {
        mConfig.confirmMessageText = messageText;
        mConfig.confirmPositiveText = positiveAnswer;
        mConfig.confirmNegativeText = negativeAnswer;
    }
    /**
     * Set confirmation dialog text for use in default dialog. If a non-positive string id is supplied,
     * the text set with {@link #setDialogText(String, String, String)} will be used.
     * @param messageResId String resource id for confirmation text
     * @param positiveAnswerResId String resource id for 'Yes' button
     * @param negativeAnswerResId String resource id for 'No' button
     */
    public void setDialogText(int messageResId, int positiveAnswerResId, int negativeAnswerResId) {
        mConfig.confirmMessageRes = messageResId;
        mConfig.confirmPositiveRes = positiveAnswerResId;
        mConfig.confirmNegativeRes = negativeAnswerResId;
    }
    /**
     * Set custom dialog for use instead of the default dialog
     * @param dialog Custom dialog object
     */
    public void setConfirmationDialog(Dialog dialog) {
        mCustomConfirmationDialog = dialog;
    }
    /**
     * Allow to skip confirmation dialog when ad is clicked.
     * @param skipDialog True if the dialog must not be shown
     */
    public void setSkipDialog(boolean skipDialog) {
        // Stored inverted: true here means no confirmation is asked.
        mConfig.needToShowConfirmation = !skipDialog;
    }
    /* ~~~~~~~~~~~~~~~~ LISTENERS ~~~~~~~~~~~~~~~~ */

    public void setOnLoadingFailedListener(OnDataLoadingFailedListener l) {mOnLoadingFailedListener = l;}
    public void setOnNoBannerListener(OnNoBannerDataListener l) {mOnNoBannerListener = l;}
    public void setOnDataLoadedListener(OnDataLoadedListener l) {mOnDataLoadedListener = l;}
    public void setOnImageLoadedListener(OnImageLoadedListener l) {mOnImageLoadedListener = l;}
    public void setOnImageLoadingFailedListener(OnImageLoadingFailedListener l) {mOnImageLoadingFailedListener = l;}
    public void setOnBannerClickListener(OnBannerClickListener l) {mOnBannerClickListener = l;}
    public void setOnPressedOKListener(OnPressedOKListener l) {mOnPressedOKListener = l;}
    public void setOnPressedCancelListener(OnPressedCancelListener l) {mOnPressedCancelListener = l;}
    public void setOnDialogClosedListener(OnDialogClosedListener l) {mOnDialogClosedListener = l;}
    public void setOnDialogCancelledListener(OnDialogCancelledListener l) {mOnDialogCancelledListener = l;}
    public void setOnBannerShownListener(OnBannerShownListener l) {mOnBannerShownListener = l;}
    public void setOnBannerHiddenListener(OnBannerHiddenListener l) {mOnBannerHiddenListener = l;}
    public void setOnExpandedImageLoadedListener(OnExpandedImageLoadedListener l) {mOnExpandedImageLoadedListener = l;}
    public void setOnExpandedImageFailedListener(OnExpandedImageFailedListener l) {mOnExpandedImageFailedListener = l;}
    public void setOnExpandedBannerClickedListener(OnExpandedBannerClickedListener l) {mOnExpandedBannerClickedListener = l;}
    public void setOnExpandedBannerClosedListener(OnExpandedBannerClosedListener l) {mOnExpandedBannerClosedListener = l;}
    public void setOnTimeOutListener(OnTimeOutListener l) {mOnTimeOutListener = l;}

    private boolean reportDataLoaded() {
        // With no listener, false is returned and the default action runs. All report methods
        // follow this rule.
        return (mOnDataLoadedListener != null) ? mOnDataLoadedListener.onDataLoaded(this) : false;
    }
    private boolean reportDataLoadingFailed(Throwable t) {
        // Stored before the listener runs. Nothing in this class clears it, so it remains after
        // later successful loads.
        mLastLoadingException = t;
        return (mOnLoadingFailedListener != null) ? mOnLoadingFailedListener.onDataLoadingFailed(this, t) : false;
    }

    /**
     * @throws Throwable The last exception that occurred during loading data, if any.
     * @deprecated use {@link #getLastLoadingException() getLastLoadingException} instead
     */
    @Deprecated
    public void throwLastLoadingException() throws Throwable {
        if (mLastLoadingException != null) {
            // The same stored instance is rethrown each time. Nothing is thrown if no failure has
            // occurred.
            throw mLastLoadingException;
        }
    }

    public Throwable getLastLoadingException() { return mLastLoadingException; }

    private boolean reportNoBanner() {
        return (mOnNoBannerListener != null) ? mOnNoBannerListener.onNoBannerData(this) : false;
    }

    private boolean reportImageLoaded() {
        return (mOnImageLoadedListener != null) ? mOnImageLoadedListener.onImageLoaded(this) : false;
    }

    private boolean reportImageLoadingFailed() {
        return (mOnImageLoadingFailedListener != null) ? mOnImageLoadingFailedListener.onImageLoadingFailed(this) : false;
    }

    private boolean reportBannerClicked() {
        return (mOnBannerClickListener != null) ? mOnBannerClickListener.onBannerClick(this) : false;
    }

    private boolean reportOkClicked() {
        return (mOnPressedOKListener != null) ? mOnPressedOKListener.onPressedOK(this) : false;
    }

    private boolean reportCancelClicked() {
        return (mOnPressedCancelListener != null) ? mOnPressedCancelListener.onPressedCancel(this) : false;
    }

    private boolean reportDialogClosed() {
        return (mOnDialogClosedListener != null) ? mOnDialogClosedListener.onDialogClosed(this) : false;
    }

    private boolean reportDialogCancelled() {
        return (mOnDialogCancelledListener != null) ? mOnDialogCancelledListener.onDialogCancelled(this) : false;
    }

    private boolean reportBannerShown() {
        return (mOnBannerShownListener != null) ? mOnBannerShownListener.onBannerShown(this) : false;
    }

    private boolean reportBannerHidden() {
        return (mOnBannerHiddenListener != null) ? mOnBannerHiddenListener.onBannerHidden(this) : false;
    }

    private boolean reportExpandedImageLoaded() {
        return (mOnExpandedImageLoadedListener != null) ? mOnExpandedImageLoadedListener.onExpandedImageLoaded(this) : false;
    }

    private boolean reportExpandedImageFailed() {
        return (mOnExpandedImageFailedListener != null) ? mOnExpandedImageFailedListener.onExpandedImageFailed(this) : false;
    }

    private boolean reportExpandedBannerClicked() {
        return (mOnExpandedBannerClickedListener != null) ? mOnExpandedBannerClickedListener.onExpandedBannerClicked(this) : false;
    }

    private boolean reportExpandedBannerClosed() {
        return (mOnExpandedBannerClosedListener != null) ? mOnExpandedBannerClosedListener.onExpandedBannerClosed(this) : false;
    }

    private boolean reportTimeOut() {
        return (mOnTimeOutListener != null) ? mOnTimeOutListener.onTimeOut(this) : false;
    }

    /* ~~~~~~~~~~~~~~~~ CALLBACK CLASSES ~~~~~~~~~~~~~~~~ */

    private class DataCallback implements RalteVioDataLoader.RalteVioDataCallback {
        /**
         * Routes loader events to the view's handlers.
         */
        public void onDataFailed(Throwable t) {
            onDataLoadingFailed(t);
        }

        public void onDataReceived(RalteVioData data) {
            onDataLoaded(data);
        }

        public void onNoBanner() {
            onNoBannerData();
        }
    }

    /**
     * Receives WebView image events. Success shows the banner and failure hides it, unless a
     * listener takes over.
     */
    private class AdImageListener implements RalteVioImageListener {
        public void onImageLoaded() {
            // The flag is set before the listener runs, so the shown report in onDraw still
            // happens if the listener takes over showing the banner.
            mImageLoaded = true;

            if (!reportImageLoaded()) {
                showBanner();
            }
        }

        public void onImageLoadingFailed() {
            if (!reportImageLoadingFailed()) {
                RalteVioView.this.hideBanner();
            }
        }
    }

    /**
     * Shared by the inline view and the expanded banner. Both lead to onBannerClicked.
     */
    private class RalteVioClickListener implements OnClickListener {
        public void onClick(View v) {
            onBannerClicked();
        }
    }

    /* ~~~~~~~~~~~~~~~~ LISTENER INTERFACES AND ADAPTERS ~~~~~~~~~~~~~~~~ */

    /**
     * Interface to process banner data loading errors.
     */
    public interface OnDataLoadingFailedListener {
        /**
         * Called when RalteVioView fails to load banner data.
         * If the callback returns <code>false</code>, the banner will be hidden.
         *
         * @param view - RalteVioView that invoked the callback.
         * @param t Exception that caused data loading failure.
         *        Can be any subclass of {@link Throwable}.
         * @return True if the callback processed the situation and banner
         *         should not be hidden.
         */
        boolean onDataLoadingFailed(RalteVioView view, Throwable t);
    }
    /**
     * Interface to process the 'no banner' event
     */
    public interface OnNoBannerDataListener {
        /**
         * Called when banner data was successfully loaded but banner does not
         * exist. If callback returns false, banner will be hidden.
         *
         * @param view - RalteVioView that invoked the callback.
         * @return True if the banner should not be hidden.
         */
        boolean onNoBannerData(RalteVioView view);
    }
    /**
     * Interface to process correct data loading event (i.e. when no error 
     * occured and banner data is known).
     */
    public interface OnDataLoadedListener {
        /**
         * Called when banner data is loaded.
         * Data loading is the first step of banner loading process, images
         * come next (they can be loaded later manually by calling
         * {@link RalteVioView#loadBannerImage()})
         *
         * @param view - RalteVioView that invoked the callback.
         * @return True if the callback processed the event and RalteVioView
         * should not load banner image automatically.
         */
        boolean onDataLoaded(RalteVioView view);
    }
    /**
     * Interface to process banner image loading.
     */
    public interface OnImageLoadedListener {
        /**
         * Called when banner image is loaded.
         *
         * @param view - RalteVioView that invoked the callback.
         * @return True if the callback processed the situation appropriately
         *         and RalteVioView should not display it automatically.
         */
        boolean onImageLoaded(RalteVioView view);
    }
    /**
     * Interface to process banner image loading failure.
     */
    public interface OnImageLoadingFailedListener {
        /**
         * Called when banner image loading fails.
         * If this callback returns <code>false</code>, banner will be hidden.
         *
         * @param view - RalteVioView that invoked the callback.
         * @return True if the callback processed the failure and banner should not be hidden.
         */
        boolean onImageLoadingFailed(RalteVioView view);
    }
    /**
     * Interface to process click on the banner image.
     */
    public interface OnBannerClickListener {
        /**
         * Called when the banner was clicked but before url is opened.
         *
         * @param view - RalteVioView that invoked the callback.
         * @return True if the callback processed the click and banner should not open url in browser.
         */
        boolean onBannerClick(RalteVioView view);
    }

    /**
     * Interface to process clicks from confirmation dialog.
     */
    public interface OnPressedOKListener {
        /**
         * Called when user pressed 'OK' button on default confirmation dialog.
         *
         * @param view - RalteVioView that invoked the callback.
         * @return True if the callback processed the click and banner should not open url.
         */
        boolean onPressedOK(RalteVioView view);
    }

    /**
     * Interface to process denies from confirmation dialog.
     */
    public interface OnPressedCancelListener {
        /**
         * Called when user pressed 'Cancel' button on default confirmation dialog.
         *
         * @param view RalteVioView that invoked the callback.
         * @return True if the callback processed the click.
         */
        boolean onPressedCancel(RalteVioView view);
    }

    /**
     * Interface to process dialog closing.
     * Note that button pressing cause dialog to be closed.
     */
    public interface OnDialogClosedListener {
        /**
         * Called when user chooses any answer on confirmation dialog.
         * If callback returns false, a fullscreen banner will be hidden.
         *
         * @param view RalteVioView that invoked the callback.
         * @return True if the callback processed the click.
         */
        boolean onDialogClosed(RalteVioView view);
    }

    /**
     * Interface to process dialog cancelling (for example, when pressing 'Back' button).
     */
    public interface OnDialogCancelledListener {
        /**
         * Called when user presses 'Back' button or does any action that causes
         * dialog to be canceled.
         *
         * @param view RalteVioView that invoked the callback.
         * @return True if the callback processed the click.
         */
        boolean onDialogCancelled(RalteVioView view);
    }

    /**
     * Interface to process event 'Banner was shown'.
     */
    public interface OnBannerShownListener {
        /**
         * Called when banner is shown and visible.
         *
         * @param view RalteVioView that invoked the callback.
         * @return True if the callback processed the event.
         */
        boolean onBannerShown(RalteVioView view);
    }

    /**
     * Interface to process event 'Banner disappeared'.
     */
    public interface OnBannerHiddenListener {
        /**
         * Called when banner is hidden (closed, timed out or failed to load).
         *
         * @param view RalteVioView that invoked the callback.
         * @return True if the callback processed the event.
         */
        boolean onBannerHidden(RalteVioView view);
    }

    /**
     * Interface to process loading of the expanded banner.
     */
    public interface OnExpandedImageLoadedListener {
        /**
         * Called when expanded banner image is loaded and ready to be displayed.
         *
         * @param view RalteVioView that invoked the callback.
         * @return True if the callback processed the event.
         */
        boolean onExpandedImageLoaded(RalteVioView view);
    }

    /**
     * Interface to process fail of loading of the expanded banner.
     */
    public interface OnExpandedImageFailedListener {
        /**
         * Called when expanded banner image fails to load for some reason.
         * If callback returns false, the expanded banner will be hidden.
         *
         * @param view RalteVioView that invoked the callback.
         * @return True if the callback processed the event.
         */
        boolean onExpandedImageFailed(RalteVioView view);
    }

    /**
     * Interface to process tap on the expanded banner.
     */
    public interface OnExpandedBannerClickedListener {
        /**
         * Called when expanded banner was clicked - i.e. when the user tapped on
         * the image.
         *
         * @param view RalteVioView that invoked the callback.
         * @return True if the callback processed the event.
         */
        boolean onExpandedBannerClicked(RalteVioView view);
    }

    /**
     * Interface to process closing of the expanded banner.
     */
    public interface OnExpandedBannerClosedListener {
        /**
         * Called when the expanded banner is closed.
         * If callback returns false, the control pixel for 'close' action is loaded.
         *
         * @param view RalteVioView that invoked the callback.
         * @return True if the callback processed the event.
         */
        boolean onExpandedBannerClosed(RalteVioView view);
    }

    /**
     * Interface to process banner timing out.
     */
    public interface OnTimeOutListener {
        /**
         * Called when banner times out (i.e. when it is closed by timer).
         *
         * @param view RalteVioView that invoked the callback.
         * @return True if the callback processed the event.
         */
        boolean onTimeOut(RalteVioView view);
    }
}
