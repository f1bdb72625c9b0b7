package com.renlafen.apppersonal804;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import Utilities.Constants;
import cornerzserver.CornerzServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start example. It does the host's part under Robolectric and no more: it starts
 * the stand-in server, launches the manifest's launcher activity, lets the app run on to the
 * screen it leads to, and prints which activity is showing and its visible texts.
 * Run: mvn -q test -Dtest=StartApp [-DintroSeen=true]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		CornerzServer server = new CornerzServer(0);
		server.start();
		Constants.MAIN_URL = server.url();
		Context app = RuntimeEnvironment.getApplication();
		if (Boolean.getBoolean("introSeen"))
			PreferenceManager.getDefaultSharedPreferences(app).edit().putString("isFirstTimemain", "no").commit();
		Activity launcher = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		System.out.println("Launched: " + launcher.getClass().getSimpleName());
		Activity activity = runOn(launcher);
		System.out.println("Showing: " + activity.getClass().getSimpleName());
		for (String text : visibleTexts(activity.getWindow().getDecorView()))
			System.out.println("  " + text);
		server.stop();
	}

	/** Starts the activity that the intent names, as the system would. */
	public static Activity launch(Intent intent) throws Exception {
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
	}

	/** Lets the app run, following each activity that it starts, until it settles. */
	public static Activity runOn(Activity activity) throws Exception {
		for (Intent next; ; activity = launch(next)) {
			idle(3000);
			next = shadowOf(activity).getNextStartedActivity();
			if (next == null)
				return activity;
		}
	}

	/** Runs the main looper, and waits for the app's background work, for the given time. */
	public static void idle(long millis) throws InterruptedException {
		waitFor(() -> false, millis);
	}

	/** Runs the main looper until the condition holds or the time is up; tells which. */
	public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
			if (condition.getAsBoolean())
				return true;
		}
		return false;
	}

	/** The texts of the shown text views under the view. */
	public static List<String> visibleTexts(View view) {
		List<String> texts = new ArrayList<>();
		if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
		return texts;
	}
}
