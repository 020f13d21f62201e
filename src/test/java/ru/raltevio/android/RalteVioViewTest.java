/*
 * Exercises RalteVioView against the HTTP base URL of the inherited server: data loading, the
 * image WebView, tracking pixels, the click dialog, expansion, the countdown, the failure
 * listeners, the media check and the image cache. AdManager and MediaSupportChecker keep their
 * state in static fields, so freshProcess resets those fields by reflection before each test and
 * sets an emulator-like build fingerprint. Robolectric's WebView never loads pages, so
 * pageFinished and pageFailed call the view's WebViewClient by hand. draw renders the banner onto
 * a bitmap wherever a test needs it drawn.
 */
package ru.raltevio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import ru.calmevo.R;
import ru.calmevo.StandIn;
import ru.calmevo.activity.MainView;

@RunWith(RobolectricTestRunner.class)
public class RalteVioViewTest extends StandIn {
    /**
     * The plain Activity that hosts the banners and receives their started intents and dialogs;
     * freshProcess builds a new one for every test.
     */
    Activity activity;

    /** Each test starts as a new app process would: AdManager and the media check not yet run. */
    @Before
    public void freshProcess() throws Exception {
        set(AdManager.class, "initialized", false);
        set(MediaSupportChecker.class, "isChecked", false);
        set(MediaSupportChecker.class, "flashPluginState", MediaSupportChecker.SupportState.UNCHECKED);
        set(MediaSupportChecker.class, "flashCheckWebView", null);
        // A fingerprint starting with generic is taken as an emulator's, on which the media check
        // is skipped; the device test below switches to another fingerprint.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Writes a static field by name. The null target only works for static fields, and
     * getDeclaredField finds only fields declared on that exact class.
     */
    static void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Reads a field declared on the object's own runtime class, not on its superclasses. For a
     * static field the object only selects the class, which is why the media test passes a fresh
     * MediaSupportChecker.
     */
    static Object get(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * The query is appended verbatim, so it is either empty or starts with ?, as in ?expand or
     * ?timeout=3.
     */
    String ad(String query) {
        return server.getBaseUrl() + "/banner/ad.xml" + query;
    }

    /**
     * Banners are 320 by 80, the size draw uses. Setting the view as the content view gives it a
     * window, so it is laid out and can be shown and drawn.
     */
    RalteVioView banner(String query) {
        RalteVioView view = new RalteVioView(activity, ad(query), 320, 80);
        view.loadBannerData();
        activity.setContentView(view);
        return view;
    }

    /**
     * Depth-first search that checks the root before its children and returns the first match, or
     * null if there is none.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) root).getChildCount(); index++) {
                T found = find(((ViewGroup) root).getChildAt(index), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Does the WebView's part: the page it was asked for has loaded. */
    static void pageFinished(WebView web) {
        // It finishes the URL the WebView loaded last, so after a change of address it is the
        // newest address that completes.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void pageFailed(WebView web) {
        pageFailed(web, WebViewClient.ERROR_FILE_NOT_FOUND);
    }

    /**
     * Reports the error and then the finish for the last loaded URL, the pair the client gets for
     * a failed load; the kind of error is passed in where it matters, as with ERROR_HOST_LOOKUP
     * below.
     */
    static void pageFailed(WebView web, int error) {
        String url = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).getWebViewClient().onReceivedError(web, error, "failed", url);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until the banner has added a WebView, which marks the start of the image load.
     */
    static WebView imageLoading(RalteVioView view) {
        await(() -> find(view, WebView.class) != null);
        return find(view, WebView.class);
    }

    /**
     * Drawing matters because the first test expects the load pixel to go out once the banner is
     * drawn.
     */
    static void draw(View view) {
        view.draw(new Canvas(Bitmap.createBitmap(320, 80, Bitmap.Config.ARGB_8888)));
    }

    /**
     * Brings a banner to what a user would see: data loaded, image page finished and one draw
     * done.
     */
    RalteVioView shown(String query) {
        RalteVioView view = banner(query);
        pageFinished(imageLoading(view));
        draw(view);
        return view;
    }

    @Test
    public void bannerLoadsShowsAndSendsTheLoadPixelOnceDrawn() throws Exception {
        RalteVioView view = banner("");
        WebView web = imageLoading(view);
        // The image comes from /banner/image/banner.png and stays INVISIBLE until its page
        // finishes.
        assertEquals(server.getBaseUrl() + "/banner/image/banner.png", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, web.getVisibility());
        pageFinished(web);
        assertEquals(View.VISIBLE, web.getVisibility());
        // Two draws must cause exactly one load hit; the 200 ms pause after the await catches a
        // late second hit.
        int before = server.hits("load");
        draw(view);
        draw(view);
        await(() -> server.hits("load") == before + 1);
        Thread.sleep(200);
        assertEquals(before + 1, server.hits("load"));

        // Built from XML attributes with only ad_url, the view starts loading without a call to
        // loadBannerData.
        AttributeSet attributes = Robolectric.buildAttributeSet().addAttribute(R.attr.ad_url, ad("")).build();
        RalteVioView fromXml = new RalteVioView(activity, attributes);
        assertNotNull(imageLoading(fromXml));

        // MainView's layout holds a banner under R.id.banner that loads the same image.
        MainView home = Robolectric.buildActivity(MainView.class).setup().get();
        WebView homeImage = imageLoading((RalteVioView) home.findViewById(R.id.banner));
        assertEquals(server.getBaseUrl() + "/banner/image/banner.png", shadowOf(homeImage).getLastLoadedUrl());

        // Port 0 picks a free loopback port and backlog 1 lets a connection queue, but nothing
        // ever accepts or answers it, so the pixel request sent there hangs.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            RalteVioDataLoader.loadControlPixel(URI.create("http://127.0.0.1:" + silent.getLocalPort() + "/pixel"));
            RalteVioView queued = banner("");
            // The data request waits behind the silent pixel until its 10 s run out.
            Thread.sleep(2000);
            assertNotNull(imageLoading(queued));
        }
    }

    @Test
    public void clickAsksAndOkOpensTheAdInAChooserCancelDoesNothingSkipDialogOpensAtOnce() {
        RalteVioView view = shown("");
        view.setDialogText("Открыть?", "Да", "Нет");
        view.performClick();
        // With setDialogText a click shows an AlertDialog with that message, and its negative
        // button must start nothing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Открыть?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        view.performClick();
        // The positive button starts an ACTION_CHOOSER whose wrapped intent carries the click URL
        // /banner/click.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(server.getBaseUrl() + "/banner/click", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

        // A dialog_text attribute given as the reference @string/app_name is resolved to the
        // string itself.
        AttributeSet attributes = Robolectric.buildAttributeSet().addAttribute(R.attr.ad_url, ad(""))
                .addAttribute(R.attr.dialog_text, "@string/app_name").build();
        RalteVioView fromXml = new RalteVioView(activity, attributes);
        pageFinished(imageLoading(fromXml));
        fromXml.performClick();
        assertEquals(activity.getString(R.string.app_name), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The recorded dialogs are cleared so that the assertNull below sees only what the
        // skipping banner shows, not the dialogs of the earlier banners.
        ShadowAlertDialog.reset();
        RalteVioView skipping = new RalteVioView(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.ad_url, ad(""))
                .addAttribute(R.attr.skip_dialog, "true").build());
        pageFinished(imageLoading(skipping));
        skipping.performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void expandableBannerExpandsOnTheFirstClickAndSendsExpandAndClosePixels() {
        // Baselines are read first so that hits from other banners in the run do not count. With
        // ?expand the first click opens a RalteVioSplashBanner showing expanded.png; finishing
        // that page sends one expand hit, and its close Button ends the expansion and sends one
        // close hit.
        int expands = server.hits("expand"), closes = server.hits("close");
        RalteVioView view = shown("?expand");
        view.performClick();
        assertTrue(view.isBannerExpanded());
        RalteVioSplashBanner expanded = (RalteVioSplashBanner) ShadowDialog.getLatestDialog();
        WebView web = find(expanded.getWindow().getDecorView(), WebView.class);
        assertEquals(server.getBaseUrl() + "/banner/image/expanded.png", shadowOf(web).getLastLoadedUrl());
        pageFinished(web);
        await(() -> server.hits("expand") == expands + 1);
        find(expanded.getWindow().getDecorView(), Button.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(view.isBannerExpanded());
        await(() -> server.hits("close") == closes + 1);
    }

    @Test
    public void timeOutCountsDownPausesForTheDialogAndHidesTheBannerAtZero() throws Exception {
        RalteVioView view = shown("?timeout=3&text=Closes");
        // The countdown text sits in the second child of the banner's second child, and with
        // ?text=Closes and ?timeout=3 it reads "Closes...3".
        TextView timeLine = (TextView) ((ViewGroup) view.getChildAt(1)).getChildAt(1);
        assertEquals("Closes...3", timeLine.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Closes...2", timeLine.getText().toString());

        // While the confirmation dialog is open the count stays at 2 for 5 s. After the cancel, 2
        // more seconds take it to 0 and the banner is hidden.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("Closes...2", timeLine.getText().toString());
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.INVISIBLE, view.getVisibility());

        RalteVioView kept = shown("?timeout=1");
        // A time-out listener that returns true keeps the banner VISIBLE after its one second runs
        // out.
        kept.setOnTimeOutListener(v -> true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, kept.getVisibility());

        RalteVioView custom = shown("?timeout=1");
        // A custom confirmation Dialog pauses the count the same way; only after its dismiss does
        // the remaining second run out, and 2 s are enough for that.
        Dialog dialog = new Dialog(activity);
        custom.setConfirmationDialog(dialog);
        custom.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, custom.getVisibility());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.INVISIBLE, custom.getVisibility());

        RalteVioView closed = shown("?timeout=1");
        int[] hidden = {0};
        // Returning false lets the hide go ahead. The private mRealCloseBtn is clicked through
        // reflection, and over 3 s, which would also let the one-second countdown end, the
        // listener must be called exactly once.
        closed.setOnBannerHiddenListener(v -> {
            hidden[0]++;
            return false;
        });
        ((View) get(closed, "mRealCloseBtn")).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, hidden[0]);
    }

    @Test
    public void noBannerFailedRequestAndFailedImageHideTheBannerUnlessTheListenerKeepsIt() {
        RalteVioView none = banner("?nobanner");
        // With ?nobanner the view hides itself.
        await(() -> none.getVisibility() == View.INVISIBLE);
        RalteVioView keptNone = new RalteVioView(activity);
        keptNone.setBannerUrl(ad("?nobanner"));
        boolean[] told = {false};
        // The expression lambda's value is the assignment's, true, and the banner is expected to
        // stay VISIBLE.
        keptNone.setOnNoBannerListener(v -> told[0] = true);
        keptNone.loadBannerData();
        await(() -> told[0]);
        assertEquals(View.VISIBLE, keptNone.getVisibility());

        // Port 9 on loopback usually has no listener, so the data request fails and
        // getLastLoadingException becomes non-null, although this view is never given
        // loadBannerData.
        RalteVioView failed = new RalteVioView(activity, "http://127.0.0.1:9/banner/ad.xml", 320, 80);
        await(() -> failed.getLastLoadingException() != null);
        assertEquals(View.INVISIBLE, failed.getVisibility());

        RalteVioView badImage = banner("");
        pageFailed(imageLoading(badImage));
        assertEquals(View.INVISIBLE, badImage.getVisibility());
        RalteVioView keptImage = banner("");
        // An image-failure listener that returns true keeps the banner shown.
        keptImage.setOnImageLoadingFailedListener(v -> true);
        pageFailed(imageLoading(keptImage));
        assertEquals(View.VISIBLE, keptImage.getVisibility());

        RalteVioView unreachable = banner("");
        WebView web = imageLoading(unreachable);
        // A host-lookup error hides the banner and leaves the image address out of the cache.
        pageFailed(web, WebViewClient.ERROR_HOST_LOOKUP);
        assertEquals(View.INVISIBLE, unreachable.getVisibility());
        assertTrue(RalteVioCacheManager.getCachedUrls(shadowOf(web).getLastLoadedUrl()).isEmpty());
        int[] failures = {0};
        unreachable.setOnImageLoadingFailedListener(v -> {
            failures[0]++;
            return false;
        });
        boolean[] reloaded = {false};
        unreachable.setOnDataLoadedListener(v -> {
            reloaded[0] = true;
            return false;
        });
        // The reload must not report the earlier failure to the newly set listener. The
        // data-loaded listener's call marks the reload as done, and finishing the page afterwards
        // shows the banner.
        unreachable.loadBannerData();
        await(() -> reloaded[0]);
        assertEquals(0, failures[0]);
        pageFinished(web);
        assertEquals(View.VISIBLE, unreachable.getVisibility());
    }

    @Test
    public void onADeviceTheImageWaitsForTheMediaCheckAndOnAnEmulatorNoCheckRuns() throws Exception {
        banner("");
        // With the emulator fingerprint from freshProcess the media check counts as finished at
        // once, and no check WebView is made.
        assertTrue(AdManager.isMediaCheckFinished());
        assertNull(get(new MediaSupportChecker(), "flashCheckWebView"));
        // freshProcess is called again to reset the statics and build a new activity before the
        // switch to a fingerprint that is not an emulator's.
        freshProcess();
        ShadowBuild.setFingerprint("robolectric");
        RalteVioView view = banner("");
        WebView check = (WebView) get(new MediaSupportChecker(), "flashCheckWebView");
        assertNotNull(check);
        // get throws a checked exception, so inside the condition it is rethrown unchecked.
        await(() -> {
            try {
                return get(view, "mAdsData") != null;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // The banner's data has arrived, yet no image WebView exists until the media check is
        // answered.
        assertNull(find(view, WebView.class));
        answerMediaCheck(check);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(server.getBaseUrl() + "/banner/image/banner.png", shadowOf(find(view, WebView.class)).getLastLoadedUrl());
        // Once the check is answered the image loads as usual, and flash is reported as
        // unsupported.
        assertFalse(AdManager.isFlashSupported());
    }

    @Test
    public void cachedAddressesAreTriedFirstAndAMissingOneIsDroppedBeforeTheNetwork() {
        String a = "http://cache-a.example/banner/image/banner.png", b = "http://cache-b.example/banner/image/banner.png";
        // Two addresses are put into the cache table of webviewCache.db before the banner loads.
        // The image is then tried from a in cache-only mode, then from b, and from the network
        // only after both have failed.
        SQLiteDatabase db = activity.openOrCreateDatabase("webviewCache.db", 0, null);
        db.execSQL("CREATE TABLE cache (url TEXT)");
        db.execSQL("INSERT INTO cache VALUES (?), (?)", new Object[] {a, b});
        db.close();
        RalteVioView view = banner("");
        WebView web = imageLoading(view);
        String network = server.getBaseUrl() + "/banner/image/banner.png";
        assertEquals(a, shadowOf(web).getLastLoadedUrl());
        assertEquals(WebSettings.LOAD_CACHE_ONLY, web.getSettings().getCacheMode());
        // Each failure moves the load on to the next address.
        pageFailed(web);
        assertEquals(b, shadowOf(web).getLastLoadedUrl());
        pageFailed(web);
        assertEquals(network, shadowOf(web).getLastLoadedUrl());
        // The network address is not listed in the cache until its page finishes; after that it
        // comes first in the list for that address.
        assertTrue(RalteVioCacheManager.getCachedUrls(network).isEmpty());
        pageFinished(web);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(network, RalteVioCacheManager.getCachedUrls(network).get(0));
    }
}
