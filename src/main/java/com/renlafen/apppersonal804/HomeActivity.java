/*
 * Shows the home screen, which pages the shared corner list through a ViewPager with one indicator
 * dot per page, and handles the admin corner tools, login and logout, and the ghost corner. Most
 * state lives in AppPersonalSingaleton (corners, selectedPage, canEdit, canDelete, isAdmin,
 * fragmentsCount), which fragments and dialogs also read. onCreate sets the layout, starts GCM
 * registration in the background, then runs initViews (which runs initObjects first) and
 * initDataMembers, which builds the pager through setData from the cached corners JSON or starts a
 * fetch. onResume derives login state from the token file and mutes system sounds, onPause unmutes
 * them, and onDestroy locks the ghost corner and cancels every queued Volley request.
 */
package com.renlafen.apppersonal804;

import Adapters.CornerzPagerAdapter;

import CalvoTra.GetCornersAsyncTask;
import CalvoTra.ManupulateCornerAsyncTask;

import ElraRen.UploadTokenAsyncTask;

import BusinessModels.AppPersonalSingaleton;
import BusinessModels.CornerModel;

import CustomComponents.Dialogs;

import Fragments.AdditionalCornerzFragment;
import Fragments.HomeFragment;

import NetworkAccess.JsonParser;

import Utilities.Constants;
import Utilities.ImageUtilities;
import Utilities.ReadWriteTokenFile;
import Utilities.Utils;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.ArrayList;

import me.leolin.shortcutbadger.ShortcutBadger;

public class HomeActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	/**
	 * Used by findFragmentByPosition to build fragment tags; it stays null until setData has run.
	 */
	CornerzPagerAdapter cornerzPagerAdapter;
	ViewPager cornerzPager;
    /**
     * Public and static so it can be read without an instance; it is true from initObjects until
     * onDestroy.
     */
    public static  boolean isRunning;
	AppPersonalSingaleton sing;
	Utils utils;
	public TextView corner, edit, delete, usernameheading, home_ghost;
	public Button loginbtnhome;
	ImageView userlogothumb;
	RelativeLayout headingloginlayout, topbarconthome;
	boolean isVisible = false;
	Dialog d;
	GoogleCloudMessaging gcm;
	String regid;
	/**
	 * Sender id passed to gcm.register in getRegId.
	 */
	String PROJECT_NUMBER = "YOUR_GCM_SENDER_ID";
	public boolean isFirstTime = true;
	private LinearLayout mDotsLayout;
	/**
	 * One inflated indicator view per pager page, indexed by page position; setData and
	 * onPageSelected recolor them.
	 */
	View[] mDots;
	private int mDotsCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because every findViewById depends on it.
		setParentView();

		getRegId();
		// initViews must come before initDataMembers, which draws into userlogothumb and may call
		// setData.
		initViews();
		initDataMembers();

		setListeners();


	}

	public void buildAlertMessageNoGps() {
		new Dialogs(this).showPrsyDialog();
	}

	private ArrayList<CornerModel> getCorners() {
		return AppPersonalSingaleton.getInstance().corners;

	}

	private void setParentView() {
		setContentView(R.layout.activity_home_layout);
	}

	/**
	 * Coordinates start as "0.0" strings, the app badge and the stored notification count are
	 * cleared, and a GPS dialog is shown when the GPS provider is off.
	 */
	private void initObjects() {
        isRunning=true;
		sing = AppPersonalSingaleton.getInstance();
		sing.lati = "0.0";
		sing.longi = "0.0";
		utils = new Utils(this);

		ShortcutBadger.with(getApplicationContext()).remove();
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putInt("notificationcount", 0).commit();
		// the above line sets the notification count to zero
		startService(new Intent(this, LocationService.class));
		LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);

		if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			// notify user
			buildAlertMessageNoGps();

		}

	}

	private void initViews() {

		// Runs first because applyFonts needs utils and the selectedPage assignment below needs
		// sing.
		initObjects();

		corner = (TextView) findViewById(R.id.home_corner);
		edit = (TextView) findViewById(R.id.home_edit);
		delete = (TextView) findViewById(R.id.home_delete);
		usernameheading = (TextView) findViewById(R.id.usernameheading);
		home_ghost = (TextView) findViewById(R.id.home_ghost);
		userlogothumb = (ImageView) findViewById(R.id.userlogothumb);
		loginbtnhome = (Button) findViewById(R.id.loginbtnhome);
		// The pager opens on the home page.
		sing.selectedPage = 0;
		headingloginlayout = (RelativeLayout) findViewById(R.id.headingloginlayout);
		topbarconthome = (RelativeLayout) findViewById(R.id.topbarconthome);
		applyFonts();

		// This fetch starts whether or not cached corners exist.
		new GetCornersAsyncTask(this).execute();

	}

	private void applyFonts() {

		utils.ApplyBoldFont(usernameheading);
		utils.ApplyBoldFont(loginbtnhome);
		utils.ApplyRegularFont(corner);
		utils.ApplyRegularFont(edit);
		utils.ApplyRegularFont(delete);

	}

	/**
	 * Builds one HomeFragment plus one AdditionalCornerzFragment per started group of six corners;
	 * e.g. 13 corners gives 13/6 = 2 with remainder 1, so 3 extra pages and 4 in all, while 0
	 * corners gives only the home page.
	 */
	private ArrayList<Fragment> getCornersFragments() {
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new HomeFragment());
		int fragmentCount = getCorners().size() / 6;
		int orphanFragmentCount = getCorners().size() % 6;
		if (orphanFragmentCount > 0) {
			fragmentCount = fragmentCount + 1;
		}
		if ((fragments.size() - 1) <= fragmentCount) {
			for (int i = 0; i < fragmentCount; i++) {
				fragments.add(new AdditionalCornerzFragment());
			}
		}

		// Stored for the delete handler in onClick, which compares selectedPage against it.
		sing.fragmentsCount = fragments.size();
		return fragments;
	}

	private void initDataMembers() {

		ImageUtilities imageUtilities = new ImageUtilities(this);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.splashs);
		// The splash image is cropped to a circle with a white border of width 4.
		bitmap = imageUtilities.getCircularBitmapWithWhiteBorder(bitmap, 4);
		userlogothumb.setImageBitmap(bitmap);
		JsonParser jsonParser = new JsonParser(this);
		// Corners cached in preferences under "cornersJson", read as "" when nothing is cached;
		// the check below reads homeCorners from the singleton once parsing is done.
		String cornersResponse = PreferenceManager.getDefaultSharedPreferences(
				this).getString("cornersJson", "");
		jsonParser.parseCorners(cornersResponse);

		if (AppPersonalSingaleton.getInstance().homeCorners.size() > 0) {
			setData();

		} else {
			// Without network no fetch starts here, and the pager stays unbuilt until some other
			// call reaches setData.
			if (Utils.isNetworkAvailable(this))
				new GetCornersAsyncTask(this).execute();
		}

	}

	public void setListeners() {
		home_ghost.setOnClickListener(this);
		loginbtnhome.setOnClickListener(this);

		delete.setOnClickListener(this);
		corner.setOnClickListener(this);
		edit.setOnClickListener(this);

	}

	/**
	 * Rebuilds the adapter and dots from scratch, so it can be called again after a corner is
	 * added; any exception is printed and leaves the pager partly set up.
	 */
	public void setData() {
		try {
			cornerzPager = (ViewPager) findViewById(R.id.cornerzPager);
			cornerzPagerAdapter = new CornerzPagerAdapter(
					getSupportFragmentManager(), getCornersFragments());
			cornerzPager.setAdapter(cornerzPagerAdapter);
			cornerzPager.setOnPageChangeListener(this);
			// Keeps up to 100 pages' fragments alive, so fragments of pages away from the current
			// one can still be found by tag.
			cornerzPager.setOffscreenPageLimit(100);
			cornerzPager.setCurrentItem(sing.selectedPage);
			mDotsLayout = (LinearLayout) findViewById(R.id.image_count);
			// The count comes from a second getCornersFragments call, which builds a new list but
			// gives the same size as the adapter's.
			mDotsCount = getCornersFragments().size();

			mDots = new View[mDotsCount];
			// Clears dots from any earlier call so rebuilding doesn't duplicate them.
			mDotsLayout.removeAllViews();

			for (int i = 0; i < mDotsCount; i++) {
				View vg = LayoutInflater.from(this).inflate(
						R.layout.dotslayout, null);
				vg.findViewById(R.id.dotbg).setBackgroundColor(
						getResources().getColor(R.color.border_color));
				mDots[i] = vg;
				mDotsLayout.addView(vg);
			}
			// A saved page past the last one has already been moved back to it by the pager.
			if (sing.selectedPage >= mDotsCount)
				sing.selectedPage = cornerzPager.getCurrentItem();
			mDots[sing.selectedPage]
					.findViewById(R.id.dotbg)
					.setBackgroundColor(
							getResources().getColor(R.color.app_color));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Changing page leaves edit and delete mode, and the new page's list adapter is refreshed
		// so it reflects the cleared flags.
		sing.selectedPage = position;
		sing.canDelete = false;
		sing.canEdit = false;
		if (findFragmentByPosition(position) instanceof HomeFragment) {
			HomeFragment.homeInstance.cornerzListAdapter.notifyDataSetChanged();
		} else if (findFragmentByPosition(position) instanceof AdditionalCornerzFragment) {
			((AdditionalCornerzFragment) findFragmentByPosition(sing.selectedPage)).cornerzListAdapter
					.notifyDataSetChanged();
		}

		// Page 0 fades the logo in over 200 ms; any other page fades it out over 500 ms.
		if (position == 0)
			userlogothumb.animate().alpha(1.0f).setDuration(200);
		else if (position >= 0)
			userlogothumb.animate().alpha(0.0f).setDuration(500);

		AppPersonalSingaleton.getInstance().selectedPage = position;
		// All dots are reset to the border color before the current page's dot gets the app color.
		for (int i = 0; i < mDotsCount; i++) {
			mDots[i].findViewById(R.id.dotbg).setBackgroundColor(
					getResources().getColor(R.color.border_color));
		}

		mDots[position].findViewById(R.id.dotbg).setBackgroundColor(
				getResources().getColor(R.color.app_color));

	}

	@Override
	protected void onResume() {
		super.onResume();

		// A null token means logged out, and userId becomes "0"; a logged-in user who is not admin
		// still sees "Log In". onClick decides between login and logout from this button text
		// alone.
		AppPersonalSingaleton.getInstance().userId = new ReadWriteTokenFile(
				this).ReadTokenId();

		if (AppPersonalSingaleton.getInstance().userId != null) {
			AppPersonalSingaleton.getInstance().isAdmin = Utils.IsAdmin(
					AppPersonalSingaleton.getInstance().userId, this);
			AppPersonalSingaleton.getInstance().isLogin = true;
			if (AppPersonalSingaleton.getInstance().isAdmin) {
				loginbtnhome.setText("Log Out");

			} else {
				loginbtnhome.setText("Log In");
			}
		} else {
			loginbtnhome.setText("Log In");
			loginbtnhome.setVisibility(View.VISIBLE);
			AppPersonalSingaleton.getInstance().userId = "0";
			AppPersonalSingaleton.getInstance().isAdmin = false;
			AppPersonalSingaleton.getInstance().isLogin = false;

		}

		try {
			AudioManager amanager = (AudioManager) getSystemService(AUDIO_SERVICE);
			// System sounds are muted while this screen is in front and unmuted again in
			// onPause.
			amanager.setStreamMute(AudioManager.STREAM_SYSTEM, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The per-page corner limit in the singleton is reset to 0 on each resume.
		AppPersonalSingaleton.getInstance().cornersLimitPerPage=0;
	}

	@Override
	protected void onPause() {
		// Undoes the system-sound mute set in onResume.
		try {
			AudioManager amanager = (AudioManager) getSystemService(AUDIO_SERVICE);
			amanager.setStreamMute(AudioManager.STREAM_SYSTEM, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		utils.playButtonClickSound();
		// The first back press only leaves edit or delete mode and refreshes the current list;
		// otherwise it steps back one page, and only on page 0 does it close the screen.
		if (sing.canDelete || sing.canEdit) {
			try {
				sing.canDelete = false;
				sing.canEdit = false;
				Fragment frag = findFragmentByPosition(sing.selectedPage);
				if (frag instanceof HomeFragment)
					HomeFragment.homeInstance.cornerzListAdapter
							.notifyDataSetChanged();
				else if (frag instanceof AdditionalCornerzFragment)
					AdditionalCornerzFragment.additionalInstance.cornerzListAdapter
							.notifyDataSetChanged();

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {

			if (sing.selectedPage > 0) {
				sing.selectedPage = sing.selectedPage - 1;
				cornerzPager.setCurrentItem(sing.selectedPage);
			} else {
				super.onBackPressed();
			}
		}
	}

	/**
	 * Rebuilds the tag under which FragmentPagerAdapter stores its fragments, "android:switcher:"
	 * plus pager id and item id; cornerzPager and cornerzPagerAdapter must already be set by
	 * setData, and the result is null for a page whose fragment doesn't exist.
	 */
	public Fragment findFragmentByPosition(int position) {

		FragmentManager fragmentManager = getSupportFragmentManager();
		return fragmentManager.findFragmentByTag("android:switcher:"
				+ cornerzPager.getId() + ":"
				+ cornerzPagerAdapter.getItemId(position));

	}

	@Override
	public void onClick(View v) {
		// Without network no button acts; only the no-internet toast appears.
		if (Utils.isNetworkAvailable(HomeActivity.this)) {
			utils.playButtonClickSound();
			switch (v.getId()) {

			case R.id.home_ghost:
				sing.canDelete = false;
				sing.canEdit = false;
				// No ghost corner opens the create dialog; a locked one jumps to page 0 and asks
				// for it with its id; an unlocked one does nothing.
				if (AppPersonalSingaleton.getInstance().ghostCorner == null)
					new Dialogs(this).showAddGhostCornerDialog(
							"Please enter ghost corner name", null);
				else {
					if (AppPersonalSingaleton.getInstance().ghostCorner
							.getC_isLocked().equalsIgnoreCase("locked")) {
						try {
							cornerzPager.setCurrentItem(0);

						} catch (Exception e) {
							e.printStackTrace();
						}
						sing.selectedPage = 0;
						new Dialogs(this).showAddGhostCornerDialog(
								"Please enter ghost corner name",
								AppPersonalSingaleton.getInstance().ghostCorner
										.getC_id());

					}

				}

				break;

			case R.id.loginbtnhome:
				if (loginbtnhome.getText().equals("Log In"))
					new Dialogs(this).showLoginDialog();
				else if (loginbtnhome.getText().equals("Log Out")) {
					// Logout deletes the token file, resets the stored login preferences and
					// clears the singleton; userId becomes null here, whereas onResume uses "0"
					// for a logged-out user.
					new ReadWriteTokenFile(this).deleteFile();

					Toast.makeText(this, "You are logged out", Toast.LENGTH_LONG)
							.show();
					((Button) findViewById(R.id.loginbtnhome))
							.setText("Log In");
					// set preferences to logout
					PreferenceManager.getDefaultSharedPreferences(this).edit()
							.putBoolean("IsLogin", false).commit();
					PreferenceManager.getDefaultSharedPreferences(this).edit()
							.putString("user_id", "0").commit();
					PreferenceManager.getDefaultSharedPreferences(this).edit()
							.putString("user_name", "").commit();
					PreferenceManager.getDefaultSharedPreferences(this).edit()
							.putBoolean("IsAdmin", false).commit();
					PreferenceManager.getDefaultSharedPreferences(this).edit()
							.putBoolean("IsAdmin", false).commit();

					sing.isAdmin = false;
					sing.isLogin = false;
					sing.userId = null;

					setListeners();

				}

				break;

			case R.id.home_corner:
				if (sing.isAdmin) {
					// Adding is allowed only below 12 corners, which is two extra pages of six.
					if (sing.corners.size() < 12) {
						sing.canDelete = false;
						sing.canEdit = false;
						d = new Dialogs(this).showAddCornerDialog(
								"Please enter corner name", this);

						d.show();
					} else
						Toast.makeText(this, "Your corners limit has reached",
								Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(this, "Only admin user can use this tool",
							Toast.LENGTH_LONG).show();
				}
				break;

			case R.id.home_edit:
				if (sing.isAdmin) {
					try {
						sing.canDelete = false;
						// Edit mode toggles and turns delete mode off; page 0 is cast to
						// HomeFragment and others to AdditionalCornerzFragment, and a failed cast
						// or missing fragment is caught and printed.
						sing.canEdit = !sing.canEdit;
						if (sing.selectedPage == 0)
							((HomeFragment) findFragmentByPosition(sing.selectedPage)).cornerzListAdapter
									.notifyDataSetChanged();
						else
							((AdditionalCornerzFragment) findFragmentByPosition(sing.selectedPage)).cornerzListAdapter
									.notifyDataSetChanged();

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(this, "Only admin user can use this tool",
							Toast.LENGTH_LONG).show();

				}
				break;
			case R.id.home_delete:
				if (sing.isAdmin) {
					sing.canEdit = false;
					// Delete mode toggles and turns edit mode off.
					sing.canDelete = !sing.canDelete;
					// When selectedPage is past the page count, the fragment type is picked by
					// whether only the home page exists.
					if (sing.selectedPage < (sing.fragmentsCount)) {
						try {
							if (sing.selectedPage == 0)
								((HomeFragment) findFragmentByPosition(sing.selectedPage)).cornerzListAdapter
										.notifyDataSetChanged();
							else
								((AdditionalCornerzFragment) findFragmentByPosition(sing.selectedPage)).cornerzListAdapter
										.notifyDataSetChanged();

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						try {
							if ((sing.fragmentsCount - 1) == 0)
								((HomeFragment) findFragmentByPosition(sing.selectedPage)).cornerzListAdapter
										.notifyDataSetChanged();
							else
								((AdditionalCornerzFragment) findFragmentByPosition(sing.selectedPage)).cornerzListAdapter
										.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					Toast.makeText(this, "Only admin user can use this tool",
							Toast.LENGTH_LONG).show();
				}
				break;
			// The done button lives in the add-corner dialog d, which was given this activity as
			// its listener, so d is set when this runs.
			case R.id.donebutton:
				String corname = ((EditText) d.findViewById(R.id.addcornernameet))
						.getText().toString().trim();
				if (corname.length() > 0) {
					corname = Utils.removeCornerFromName(corname);
					// The length limit is checked after removeCornerFromName and before
					// addCornerFromName.
					if (corname.length() <= 13) {
						corname = Utils.addCornerFromName(corname);
						d.dismiss();

						// Adds the corner as unlocked with "0" as the last argument; setData runs
						// straight after, without waiting for this task to finish.
						new ManupulateCornerAsyncTask(this, true).execute(
								Constants.ADD_CMD, corname, "", "", "Unlocked",
								"0");

						setData();

					} else
						Toast.makeText(this,
								"Corner name must be less than 14 characters",
								Toast.LENGTH_LONG).show();
				} else
					Toast.makeText(this, "Please enter corner name",
							Toast.LENGTH_LONG).show();
				break;


			default:
				break;
			}
		} else
			Toast.makeText(this, Constants.NO_INTERNET_MESSAGE,
					Toast.LENGTH_SHORT).show();
	}

	/**
	 * Registers with GCM off the main thread; onPostExecute stores regid and starts the token
	 * upload even after an IOException, when regid keeps its earlier value (null on the first
	 * run).
	 */
	public void getRegId() {

		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String msg = "";
				try {
					if (gcm == null) {
						gcm = GoogleCloudMessaging
								.getInstance(getApplicationContext());
					}
					regid = gcm.register(PROJECT_NUMBER);
					msg = "Device registered, registration ID=" + regid;

					Log.i("GCM", "Device registered");

				} catch (IOException ex) {
					msg = "Error :" + ex.getMessage();
				}
				return msg;
			}

			@Override
			protected void onPostExecute(String msg) {
				PreferenceManager.getDefaultSharedPreferences(HomeActivity.this)
						.edit().putString("regid", regid).commit();

				new UploadTokenAsyncTask(HomeActivity.this).execute();

			}
		}.execute(null, null, null);
	}

	@Override
	protected void onDestroy() {
        // Clears the running flag, locks the ghost corner if one exists, restores system sounds,
        // and cancels all Volley requests, since the filter returns true for every request.
        isRunning=false;
		try {
			// Closing this screen locks the ghost corner again, when there is one.
			if (AppPersonalSingaleton.getInstance().ghostCorner != null)
				new ManupulateCornerAsyncTask(this, false).execute(
					Constants.LOCK_CMD,
					AppPersonalSingaleton.getInstance().ghostCorner
							.getC_name(),
					AppPersonalSingaleton.getInstance().ghostCorner
							.getPassword(),
					AppPersonalSingaleton.getInstance().ghostCorner.getC_id(),
					"Locked",
					AppPersonalSingaleton.getInstance().ghostCorner
							.getIs_ghost());
			AudioManager amanager = (AudioManager) getSystemService(AUDIO_SERVICE);
			amanager.setStreamMute(AudioManager.STREAM_SYSTEM, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

        AppController.getInstance().getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
		super.onDestroy();
	}

}
