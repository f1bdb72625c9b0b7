/*
 * Tests messages between this app's corners and the users found through other installed corner
 * apps. install() makes a package answer the launcher-intent query in the shadow package manager.
 * A message is addressed by picking a user's corner on MessageUsersActivity, which finishes that
 * screen; after a pause and resume the corner's message box shows, and the item stored for the
 * send is checked field by field, including latitude from a simulated GPS fix. The remaining tests
 * cover searching an empty list while offline, the fetch task closing its dialog, and the userid
 * extra narrowing the list to one user.
 */
package com.renlafen.apppersonal804;

import Adapters.ExpandableUsersListAdapter;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MessagingTest extends AppTest {

	/**
	 * Registers pkg's SplashActivity under label as an answer to ACTION_MAIN with
	 * CATEGORY_LAUNCHER. When system is true the only flag set is FLAG_SYSTEM; otherwise the flags
	 * are 0.
	 */
	void install(String pkg, String label, boolean system) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = pkg;
		info.activityInfo.name = pkg + ".SplashActivity";
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = pkg;
		info.activityInfo.applicationInfo.nonLocalizedLabel = label;
		info.activityInfo.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
	}

	/**
	 * Joins each group's user name with ";". A list without an adapter, as when offline, gives an
	 * empty string.
	 */
	static String shownUsers(MessageUsersActivity users) {
		ExpandableListView list = (ExpandableListView) users.findViewById(R.id.userslist);
		ExpandableUsersListAdapter adapter = (ExpandableUsersListAdapter) list.getExpandableListAdapter();
		StringBuilder names = new StringBuilder();
		for (int i = 0; adapter != null && i < adapter.getGroupCount(); i++)
			names.append(adapter.getGroup(i).getUser_name()).append(";");
		return names.toString();
	}

	/**
	 * Runs the corner through create, start and resume with the id in the cornerId extra. The
	 * controller is returned so a test can pause and resume the same activity later.
	 */
	ActivityController<PersonalCornerzActivity> corner(String id) throws Exception {
		ActivityController<PersonalCornerzActivity> corner = Robolectric.buildActivity(PersonalCornerzActivity.class,
				new Intent(app, PersonalCornerzActivity.class).putExtra("cornerId", id)).setup();
		StartApp.idle(500);
		return corner;
	}

	void send(PersonalCornerzActivity corner, String text) throws Exception {
		((EditText) corner.findViewById(R.id.messageet)).setText(text);
		click(corner.findViewById(R.id.sendbutton));
		StartApp.idle(800);
	}

	JSONObject lastItem(String cornerId) throws Exception {
		org.json.JSONArray data = ask("corner_data", "c_id", cornerId).getJSONArray("data");
		return data.getJSONObject(data.length() - 1);
	}

	@Test
	public void messagesGoToSiblingAppUsersAndRepliesComeBack() throws Exception {
		install("com.renlafen.apppersonal801", "Corners 801", false);
		install("com.renlafen.apppersonal802", "Corners 802", false);
		install("com.renlafen.apppersonal803", "Corners 803", true);
		addCorner("Music Corner");
		loginAsAdmin();
		HomeActivity home = home();
		ActivityController<PersonalCornerzActivity> controller = corner(sing.corners.get(0).getC_id());
		PersonalCornerzActivity corner = controller.get();
		click(corner.findViewById(R.id.messagebutton));
		Intent open = Shadows.shadowOf(corner).getNextStartedActivity();
		assertEquals(corner.cornerId, open.getStringExtra("cornerId"));
		MessageUsersActivity users = (MessageUsersActivity) StartApp.launch(open);
		waitFor(() -> shownUsers(users).equals("Anna Smith;Andy Brown;Bob Stone;"));

		// The first press turns filtering on, and "an" keeps two names, so matching ignores case.
		// The second press restores the full list, where everything after the first 22 characters
		// (the two filtered entries with their separators) must be the third user.
		click(users.searchbutton);
		users.usersearchet.setText("an");
		assertEquals("Anna Smith;Andy Brown;", shownUsers(users));
		click(users.searchbutton);
		assertEquals("Bob Stone;", shownUsers(users).substring(22));

		// Anna's first corner becomes the receiver.
		ExpandableListView list = (ExpandableListView) users.findViewById(R.id.userslist);
		// getChildView for group 0, child 0 builds the first user's first corner row, and clicking
		// it must finish the users screen.
		list.getExpandableListAdapter().getChildView(0, 0, false, null, list).performClick();
		assertTrue(users.isFinishing());
		String annasCorner = sing.users.get(1).getCorners().get(0).getC_id();
		// Running onResume again must make the message box visible once a receiver has been
		// picked.
		controller.pause().resume();
		assertEquals(android.view.View.VISIBLE, corner.findViewById(R.id.messagebox).getVisibility());

		// The location service has to be running before the fix is simulated. The wait ends when
		// sing.lati holds the latitude as the string "31.5".
		startLocationService();
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(31.5);
		location.setLongitude(74.3);
		Shadows.shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE))
				.simulateLocation(location);
		waitFor(() -> sing.lati.equals("31.5"));
		send(corner, "hello");
		JSONObject hello = lastItem(annasCorner);
		// The expected string joins text, sender id, sender corner, receiver id, receiver corner
		// and latitude with spaces. With the admin as user 1, it reads "hello 1 <this corner> 2
		// <receiver corner> 31.5".
		assertEquals("hello 1 " + corner.cornerId + " 2 " + annasCorner + " 31.5", hello.getString("text") + " "
				+ hello.getString("sender_id") + " " + hello.getString("sender_corner_id") + " "
				+ hello.getString("receiver_id") + " " + hello.getString("receiver_corner_id") + " "
				+ hello.getString("latitude"));

		send(corner, "");
		// An empty message is refused with a toast; nothing is sent for it.
		assertEquals("Please enter a message", toast());

		// In Anna's corner the message shows; answering it swaps sender and receiver.
		PersonalCornerzActivity anna = corner(annasCorner).get();
		android.widget.ListView items = (android.widget.ListView) anna.findViewById(R.id.cornerdatalist);
		// The receiving list shows the sender's display name, a colon and the text.
		assertEquals("Admin Renlafen: hello", items.getAdapter().getItem(0));
		// Clicking item 0 chooses the message being answered, and the reply is then read from the
		// first corner's data.
		items.performItemClick(null, 0, 0);
		send(anna, "hi back");
		JSONObject reply = lastItem(corner.cornerId);
		assertEquals("hi back 2 " + annasCorner + " 1 " + corner.cornerId, reply.getString("text") + " "
				+ reply.getString("sender_id") + " " + reply.getString("sender_corner_id") + " "
				+ reply.getString("receiver_id") + " " + reply.getString("receiver_corner_id"));
	}

	@Test
	public void offlineTheEmptyListStillSearchesAndTheFetchClosesItsDialog() throws Exception {
		// The network is cut before launch, so the users screen never gets an adapter and
		// searching must still not fail.
		goOffline();
		MessageUsersActivity users = (MessageUsersActivity) StartApp.launch(new Intent(app, MessageUsersActivity.class));
		click(users.searchbutton);
		users.usersearchet.setText("a");
		assertEquals("", shownUsers(users));

		// The fetch task is run directly with the users screen as its context, and its dialog must
		// close even though the request cannot succeed.
		new ElraRen.GetInstalledPrsyApplications(users, true, null, true).execute();
		waitFor(() -> !dialog().isShowing());
	}

	@Test
	public void theUseridExtraShowsOnlyThatUser() throws Exception {
		// Only one package is installed, and the userid extra "3" must narrow the list to a single
		// name.
		install("com.renlafen.apppersonal802", "Corners 802", false);
		home();
		MessageUsersActivity users = (MessageUsersActivity) StartApp.launch(new Intent(app, MessageUsersActivity.class)
				.putExtra("userid", "3").putExtra("cornerId", "1"));
		waitFor(() -> shownUsers(users).equals("Andy Brown;"));
	}
}
