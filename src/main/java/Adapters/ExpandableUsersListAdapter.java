/*
 * Lists users as groups, each with that user's corners as children, for MessageUsersActivity.
 * Picking a child fills a new CornerDataModel with sender and receiver ids, stores it as the
 * singleton's messageObject with isReply false, and finishes the activity. setInflater must be
 * called before the list draws, because both row methods inflate through it and the click casts
 * the stored activity to MessageUsersActivity.
 */
package Adapters;

import BusinessModels.AppPersonalSingaleton;
import BusinessModels.CornerDataModel;
import BusinessModels.CornerModel;
import BusinessModels.UserModel;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.renlafen.apppersonal804.MessageUsersActivity;

import java.util.ArrayList;

/**
 * The users to message, each with the corners that the message can go to; picking a corner
 * makes it the receiver and goes back to write the message.
 */
public class ExpandableUsersListAdapter extends BaseExpandableListAdapter {

	ArrayList<UserModel> users;
	Context context;
	/**
	 * Null until setInflater runs.
	 */
	LayoutInflater inflater;
	Activity activity;

	public ExpandableUsersListAdapter(ArrayList<UserModel> users, Context context) {
		this.users = users;
		this.context = context;
	}

	public void setInflater(LayoutInflater inflater, Activity activity) {
		this.inflater = inflater;
		this.activity = activity;
	}

	@Override
	public int getGroupCount() {
		return users.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return users.get(groupPosition).getCorners().size();
	}

	@Override
	public UserModel getGroup(int groupPosition) {
		return users.get(groupPosition);
	}

	@Override
	public CornerModel getChild(int groupPosition, int childPosition) {
		return getGroup(groupPosition).getCorners().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are only child positions, so they repeat across groups; hasStableIds returns
		// false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView view = (TextView) inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		view.setText(getGroup(groupPosition).getUser_name());
		return view;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		// Each row is inflated anew rather than recycled, so its click listener holds this row's
		// own group and child positions.
		TextView view = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		view.setText(getChild(groupPosition, childPosition).getC_name());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppPersonalSingaleton sing = AppPersonalSingaleton.getInstance();
				CornerDataModel message = new CornerDataModel();
				message.sender_id = sing.userId;
				// The sender corner is the one the activity was opened for, read through
				// getCornerId.
				message.sender_corner_id = ((MessageUsersActivity) activity).getCornerId();
				message.receiver_id = getGroup(groupPosition).getUser_id();
				message.receiver_corner_id = getChild(groupPosition, childPosition).getC_id();
				sing.messageObject = message;
				// Cleared, because this message is addressed by picking a user and corner and not
				// by replying.
				sing.isReply = false;
				activity.finish();
			}
		});
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
