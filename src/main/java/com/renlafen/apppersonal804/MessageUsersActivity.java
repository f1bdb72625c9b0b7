/*
 * Lists users the app can message and lets the list be searched by name prefix. onCreate builds
 * views and listeners, then initObjects chooses a source. That source is either the users matching
 * an intent "userid", fetched by GetInstalledPrsyApplications, or the cached messagingUsers in the
 * singleton. setUsers installs a list as the base for filtering. The search button and back key
 * toggle between the heading and the search field.
 */
package com.renlafen.apppersonal804;

import Adapters.ExpandableUsersListAdapter;

import ElraRen.GetInstalledPrsyApplications;

import BusinessModels.AppPersonalSingaleton;
import BusinessModels.UserModel;

import Utilities.Constants;
import Utilities.Utils;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

public class MessageUsersActivity extends PrsyBaseActivity {

	AppPersonalSingaleton sing;
	/**
	 * Base list for filtering. It starts empty and is replaced only by setUsers, so searching
	 * earlier matches nothing.
	 */
	ArrayList<UserModel> users = new ArrayList<>();
	ExpandableUsersListAdapter adapter;
	ExpandableListView usersList;
	EditText usersearchet;
	TextView prsyusersheading;
	Button searchbutton;
	Utils utils;
	ArrayList<UserModel> filteredUsers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// applyFonts must run after initObjects, because utils is created there and applyFonts
		// dereferences it.
		initViews();
		setListeners();
		initObjects();
		applyFonts();
	}

	private void initViews() {
		setContentView(R.layout.activity_messages_userslist);
		usersList = (ExpandableListView) findViewById(R.id.userslist);
		prsyusersheading = (TextView) findViewById(R.id.prsyusersheading);
		usersearchet = (EditText) findViewById(R.id.usersearchet);
		searchbutton = (Button) findViewById(R.id.searchbutton);
	}

	private void applyFonts() {
		utils.ApplyBoldFont(prsyusersheading);
		utils.ApplyBoldFont(searchbutton);
		utils.ApplyRegularFont(usersearchet);
	}

	private void initObjects() {
		utils = new Utils(MessageUsersActivity.this);
		sing = AppPersonalSingaleton.getInstance();
		String userid = getSelectedUserId();
		// An intent userid narrows the fetch to matching users. Otherwise the singleton cache is
		// reused when non-empty, and a full fetch runs only when it is empty.
		if (userid != null) {
			ArrayList<UserModel> selectedUsers = new ArrayList<>();
			// Collects every user whose id equals the extra. Example: two entries with id "7" both
			// go into selectedUsers.
			for (UserModel user : AppPersonalSingaleton.getInstance().users) {
				if (user.getUser_id().equals(userid)) {
					selectedUsers.add(user);
				}
			}
			if (Utils.isNetworkAvailable(MessageUsersActivity.this)) {
				new GetInstalledPrsyApplications(MessageUsersActivity.this, false, selectedUsers,
						true).execute();
			} else {
				Toast.makeText(MessageUsersActivity.this,
						Constants.NO_INTERNET_MESSAGE, Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			if (AppPersonalSingaleton.getInstance().messagingUsers.size() <= 0) {
				if (Utils.isNetworkAvailable(MessageUsersActivity.this)) {
					new GetInstalledPrsyApplications(MessageUsersActivity.this,
							true, null, true).execute();
				} else {
					Toast.makeText(MessageUsersActivity.this,
							Constants.NO_INTERNET_MESSAGE, Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				setUsers(AppPersonalSingaleton.getInstance().messagingUsers);
			}
		}
	}

	/**
	 * Returns null when the intent has no extras, which sends initObjects to the cached or
	 * full-list branch.
	 */
	public String getSelectedUserId() {
		return (getIntent().getExtras() != null) ? getIntent()
				.getExtras().getString("userid") : null;
	}

	public String getCornerId() {
		return getIntent().getExtras().getString("cornerId");
	}

	public String getCornerName() {
		return getIntent().getExtras().getString("cornerName");
	}

	private void setListeners() {
		usersearchet.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence cs, int start, int before,
					int count) {
				// Rebuilt on every keystroke, so it only ever holds matches for the current text.
				filteredUsers = new ArrayList<>();
				// Empty text restores the full list, which stays empty until setUsers sets it.
				if (cs.toString().isEmpty()) {
					adapter = new ExpandableUsersListAdapter(users,
							MessageUsersActivity.this);
					adapter.setInflater(
							(LayoutInflater) MessageUsersActivity.this
									.getSystemService(LAYOUT_INFLATER_SERVICE),
							MessageUsersActivity.this);
					usersList.setAdapter(adapter);
				} else {
					// Case-insensitive prefix match in the default locale. Example: "an" matches
					// "Anna" but not "Joan".
					for (UserModel user : users) {
						if (user.getUser_name()
								.toLowerCase(Locale.getDefault())
								.startsWith(cs.toString().toLowerCase(Locale.getDefault()))) {
							filteredUsers.add(user);
						}
					}
					// With no matches the adapter is not replaced, so the list keeps showing the
					// previous results.
					if (filteredUsers.size() > 0) {
						adapter = new ExpandableUsersListAdapter(
								filteredUsers, MessageUsersActivity.this);
						adapter.setInflater(
								(LayoutInflater) MessageUsersActivity.this
										.getSystemService(LAYOUT_INFLATER_SERVICE),
								MessageUsersActivity.this);
						usersList.setAdapter(adapter);
						usersList.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		searchbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				utils.playButtonClickSound();
				// The field's visibility is the search state, so one button both opens and cancels
				// search.
				if (usersearchet.isShown()) {
					disableSearch();
				} else {
					enableSearch();
				}
			}
		});
	}

	private void enableSearch() {
		searchbutton.setText("Cancel");
		prsyusersheading.setVisibility(View.INVISIBLE);
		usersearchet.setVisibility(View.VISIBLE);
		// Clearing the text fires onTextChanged with empty input, which restores the full list.
		usersearchet.setText("");
	}

	private void disableSearch() {
		usersearchet.setText("");
		searchbutton.setText("Search");
		prsyusersheading.setVisibility(View.VISIBLE);
		usersearchet.setVisibility(View.GONE);
	}

	/**
	 * Rebinds a fresh adapter and makes this list the one the search filters from now on.
	 */
	public void setUsers(ArrayList<UserModel> users) {
		this.users = users;
		adapter = new ExpandableUsersListAdapter(users, this);
		adapter.setInflater(
				(LayoutInflater) this
						.getSystemService(LAYOUT_INFLATER_SERVICE), this);
		usersList.setAdapter(adapter);
	}

	int lastExpandedPosition = -1;

	@Override
	public void onBackPressed() {
		// While searching, back only closes the search. A second press leaves the activity.
		if (usersearchet.isShown()) {
			disableSearch();
		} else {
			super.onBackPressed();
		}
	}
}
