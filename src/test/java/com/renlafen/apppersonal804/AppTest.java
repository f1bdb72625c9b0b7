/*
 * Base class for the Robolectric tests. Before each test it starts a CornerzServer, points
 * Constants.MAIN_URL at it and clears the singleton. Its helpers drive the app as a user would:
 * they launch it from the splash, click views, type into the latest dialog and read the latest
 * toast, and they wait on conditions for up to 10 seconds.
 */
package com.renlafen.apppersonal804;

import BusinessModels.AppPersonalSingaleton;

import NetworkAccess.ServerRequest;

import Utilities.Constants;
import Utilities.ReadWriteTokenFile;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import cornerzserver.CornerzServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/** Starts the stand-in server for each test, with the app's shared state new. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	CornerzServer server;
	Application app;
	AppPersonalSingaleton sing;

	@Before
	public void startServer() throws Exception {
		server = new CornerzServer(0);
		server.start();
		Constants.MAIN_URL = server.url();
		app = RuntimeEnvironment.getApplication();
		// The singleton's instance field is private and static, so reflection sets it to null on
		// the class itself; the object that getInstance then returns is kept in sing.
		java.lang.reflect.Field instance = AppPersonalSingaleton.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		sing = AppPersonalSingaleton.getInstance();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Asks the server what it holds, with name and value pairs. */
	JSONObject ask(String method, String... params) throws Exception {
		// Unlike appRequest, this sends only app_id and the given pairs: no api key, no user id
		// and no content-type header.
		ServerRequest request = new ServerRequest(server.url() + method);
		request.addParam("app_id", app.getPackageName());
		// The params come as name and value pairs, so an odd count throws on reading past the last
		// name.
		for (int i = 0; i < params.length; i += 2)
			request.addParam(params[i], params[i + 1]);
		return new JSONObject(request.executePost());
	}

	void addCorner(String name) throws Exception {
		ask("corner", "cmd", "add", "c_name", name, "is_ghost", "0");
	}

	void loginAsAdmin() {
		// Writes "token.1", which ReadTokenId splits to user id "1"; whether that user is the
		// admin depends on the admin_user_id resource.
		new ReadWriteTokenFile(app).WriteToken("token.1");
	}

	/** Home as the splash opens it once the intro was seen, with the server's corners shown. */
	HomeActivity home() throws Exception {
		// The preference is written before launch so that the splash finds it when it starts.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("isFirstTimemain", "no").commit();
		Activity activity = StartApp.runOn(StartApp.launch(new Intent(app, SplashActivity.class)));
		HomeActivity home = (HomeActivity) activity;
		// waitFor fails the test if the pager adapter is still null after 10 seconds.
		waitFor(() -> home.cornerzPagerAdapter != null);
		return home;
	}

	/** Takes the device's network away. */
	void goOffline() {
		// A null active network is what isNetworkAvailable reads as offline.
		Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Starts the location service that Home asked for, as the system would. */
	void startLocationService() {
		// The permission is granted before the service starts, because its provider registrations
		// run in startCommand.
		Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		// The intent is the one that Home passed to startService, taken from the shadow
		// application's list of started services.
		Robolectric.buildService(LocationService.class, Shadows.shadowOf(app).getNextStartedService())
				.create().startCommand(0, 1);
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Fails the test when the condition is still false after 10000 ms.
		assertTrue(StartApp.waitFor(condition, 10000));
	}

	static void click(View view) throws InterruptedException {
		assertTrue(view.performClick());
		StartApp.idle(100);
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Types into the field of the latest dialog. */
	static void type(int field, String text) {
		((EditText) dialog().findViewById(field)).setText(text);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
