/*
 * Starts the app on its host here, Robolectric, with the transit stand-in serving: opens the
 * launcher activity MainView and, as a user would, each screen of its four buttons, printing what
 * each screen shows. Run it with the start command in README.md. For the home screen's banner it
 * does only the host's part that Robolectric's WebView can't: the media-check page's script answers
 * the bridge on a thread of its own, and the banner's image page finishes loading.
 */
package ru.calmevo.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.calmevo.StandIn;
import ru.calmevo.activity.MainView;
import ru.raltevio.android.RalteVioView;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		TransitServer server = new TransitServer(new File("."));
		System.setProperty("ru.calmevo.server", server.getBaseUrl());
		try {
			MainView main = Robolectric.buildActivity(MainView.class).setup().get();
			showBanner((RalteVioView) main.findViewById(ru.calmevo.R.id.banner));
			show(main);
			for (View button : buttons(main.findViewById(android.R.id.content))) {
				System.out.println("\n>>> tap \"" + ((TextView) button).getText() + "\"");
				button.performClick();
				Intent next = shadowOf(main).getNextStartedActivity();
				Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
				if (screen.findViewById(ru.calmevo.R.id.route_group_list) != null)
					((ExpandableListView) screen.findViewById(ru.calmevo.R.id.route_group_list)).expandGroup(0);
				for (int wait = 0; wait < 20; wait++) {
					Thread.sleep(50);
					shadowOf(Looper.getMainLooper()).idle();
				}
				show(screen);
			}
		} finally {
			server.stop();
		}
	}

	static void showBanner(RalteVioView banner) throws Exception {
		Field check = Class.forName("ru.raltevio.android.MediaSupportChecker").getDeclaredField("flashCheckWebView");
		check.setAccessible(true);
		WebView checkPage = (WebView) check.get(null);
		if (checkPage != null)
			StandIn.answerMediaCheck(checkPage);
		WebView image = null;
		for (int wait = 0; wait < 100 && image == null; wait++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			for (int index = 0; index < banner.getChildCount(); index++)
				if (banner.getChildAt(index) instanceof WebView) image = (WebView) banner.getChildAt(index);
		}
		if (image != null) {
			shadowOf(image).getWebViewClient().onPageFinished(image, shadowOf(image).getLastLoadedUrl());
			shadowOf(Looper.getMainLooper()).idle();
		}
		boolean shown = image != null && banner.getVisibility() == View.VISIBLE && image.getVisibility() == View.VISIBLE;
		System.out.println("banner: " + (shown ? "shown, image " + shadowOf(image).getLastLoadedUrl() : "not shown"));
	}

	static ArrayList<View> buttons(View root) {
		ArrayList<View> found = new ArrayList<>();
		if (root instanceof android.widget.Button && root.isShown()) found.add(root);
		if (root instanceof ViewGroup)
			for (int index = 0; index < ((ViewGroup) root).getChildCount(); index++)
				found.addAll(buttons(((ViewGroup) root).getChildAt(index)));
		return found;
	}

	static void show(Activity activity) {
		System.out.println("=== " + activity.getClass().getSimpleName());
		print(activity.findViewById(android.R.id.content), "");
	}

	static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + "[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
		} else if (view instanceof AdapterView) {
			Adapter adapter = ((AdapterView<?>) view).getAdapter();
			System.out.println(indent + "[list of " + (adapter == null ? 0 : adapter.getCount()) + "]");
			for (int index = 0; adapter != null && index < adapter.getCount(); index++)
				print(adapter.getView(index, null, (ViewGroup) view), indent + "  - ");
		} else if (view instanceof ViewGroup) {
			for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++)
				print(((ViewGroup) view).getChildAt(index), indent);
		}
	}
}
