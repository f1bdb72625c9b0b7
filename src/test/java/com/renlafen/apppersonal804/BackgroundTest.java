/*
 * Checks Home's background work against the test server: push registration, the reset of the
 * notification badge, muting the system stream across pause and resume, cancelling queued Volley
 * requests when Home is destroyed, location fixes reaching the singleton, and the prompt shown
 * when GPS is off.
 */
package com.renlafen.apppersonal804;

import NetworkAccess.CustomJson;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.android.volley.Request;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BackgroundTest extends AppTest {

	@Test
	public void homeRegistersForPushResetsTheBadgeAndMutesSystemSounds() throws Exception {
		// A nonzero badge is stored first so the test can see Home reset it to 0; -1 as the
		// default tells a reset apart from a missing key.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("notificationcount", 5).commit();
		HomeActivity home = home();
		// Registration runs in the background, so the test waits until the server holds a token,
		// then checks that it is the regid Home saved.
		waitFor(() -> !server.deviceTokens.isEmpty());
		String regid = PreferenceManager.getDefaultSharedPreferences(app).getString("regid", null);
		assertTrue(server.deviceTokens.containsValue(regid));
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt("notificationcount", -1));
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		assertTrue(audio.isStreamMute(AudioManager.STREAM_SYSTEM));
		// Leaving the screen gives the sounds back, and coming back mutes them again.
		Instrumentation host = new Instrumentation();
		// Calling onPause and onResume directly tests the mute toggle without stopping the
		// activity.
		host.callActivityOnPause(home);
		assertFalse(audio.isStreamMute(AudioManager.STREAM_SYSTEM));
		host.callActivityOnResume(home);
		assertTrue(audio.isStreamMute(AudioManager.STREAM_SYSTEM));

		// Closing Home cancels what the shared queue still holds.
		Request<?> pending = AppController.getInstance().getRequestQueue().add(
				new CustomJson(Request.Method.POST, server.url() + "corners", null, null, null));
		// The CustomJson queued just above has null params and listeners and is never meant to
		// complete; what matters is whether Home's onDestroy cancels it.
		home.finish();
		home.onDestroy();
		assertTrue(pending.isCanceled());
	}

	@Test
	public void locationUpdatesFillLatitudeAndLongitude() throws Exception {
		home();
		startLocationService();
		Location location = new Location(LocationManager.GPS_PROVIDER);
		// 51.25 and -0.5 have exact binary forms, so String.valueOf gives exactly the strings
		// expected below.
		location.setLatitude(51.25);
		location.setLongitude(-0.5);
		Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		StartApp.idle(100);
		assertEquals("51.25 -0.5", sing.lati + " " + sing.longi);
	}

	@Test
	public void gpsOffAsksToTurnItOn() throws Exception {
		// GPS is disabled before Home starts, so that the check made at launch finds it off.
		Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		HomeActivity home = home();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Your GPS seems to be disabled, do you want to enable it?",
				Shadows.shadowOf(dialog).getMessage().toString());
		click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		// The positive button is expected to open the system's location settings screen.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, Shadows.shadowOf(home).getNextStartedActivity().getAction());
	}
}
