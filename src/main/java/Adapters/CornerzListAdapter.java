/*
 * Builds Home's grid of corners from a list and wires each cell's taps to dialogs and corner
 * commands. getView inflates a cell per position, sets the lock icons from the corner's lock
 * string and the edit and delete icons from the shared singleton's canEdit and canDelete flags.
 * Taps go through ask, which shows the corner-name dialog and hands its trimmed text to an Answer
 * callback. They end in open, which starts PersonalCornerzActivity with the corner's id and name,
 * or in send, which runs ManupulateCornerAsyncTask.
 */
package Adapters;

import BusinessModels.AppPersonalSingaleton;
import BusinessModels.CornerModel;

import CalvoTra.ManupulateCornerAsyncTask;

import CustomComponents.Dialogs;

import Utilities.Constants;
import Utilities.Utils;

import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlafen.apppersonal804.HomeActivity;
import com.renlafen.apppersonal804.PersonalCornerzActivity;
import com.renlafen.apppersonal804.R;

import java.util.List;

/**
 * A page of corners: each shows its name and lock state, the pencil in edit mode and the delete
 * icon in delete mode. Tapping a corner opens it, after its password when it is locked.
 */
public class CornerzListAdapter extends BaseAdapter {

	HomeActivity activity;
	List<CornerModel> corners;
	/**
	 * Read each time a cell is built, so the edit and delete icons follow the flags as they are
	 * then; a cell already on screen keeps its icons until the grid builds it again.
	 */
	AppPersonalSingaleton sing = AppPersonalSingaleton.getInstance();

	public CornerzListAdapter(HomeActivity activity, List<CornerModel> corners) {
		this.activity = activity;
		this.corners = corners;
	}

	// The page's grid, showing the given adapter.
	public static View grid(LayoutInflater inflater, ViewGroup container, CornerzListAdapter adapter) {
		// attachToRoot is false, so the inflated GridView itself is returned for the page to
		// place, rather than the container.
		GridView grid = (GridView) inflater.inflate(R.layout.fragment_cornerz, container, false);
		grid.setAdapter(adapter);
		return grid;
	}

	@Override
	public int getCount() {
		return corners.size();
	}

	@Override
	public CornerModel getItem(int position) {
		return corners.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A one-method callback, because ask returns as soon as the dialog is shown and the typed text
	 * is only known when Done is tapped.
	 */
	interface Answer {
		void with(String text);
	}

	// Asks for a name or a password in the corner dialog and hands on what was typed.
	private void ask(String title, boolean password, final Answer answer) {
		// The add-corner dialog is reused with a null listener; the Done listener set below takes
		// its place.
		final Dialog dialog = new Dialogs(activity).showAddCornerDialog(title, null);
		final EditText field = (EditText) dialog.findViewById(R.id.addcornernameet);
		if (password)
			field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		dialog.findViewById(R.id.donebutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is closed before the callback runs, so a callback that opens an
				// activity or sends a command does so with the dialog gone; the text is trimmed,
				// so surrounding spaces are not part of a name or password.
				dialog.dismiss();
				answer.with(field.getText().toString().trim());
			}
		});
		dialog.show();
	}

	private void send(String cmd, CornerModel corner, String name, String password, String lockState) {
		// Arguments follow the order ManupulateCornerAsyncTask reads them: cmd, name, password,
		// c_id, lock state, is_ghost; is_ghost is passed on as the corner already has it.
		new ManupulateCornerAsyncTask(activity, true).execute(cmd, name, password, corner.getC_id(),
				lockState, corner.getIs_ghost());
	}

	private void open(CornerModel corner) {
		activity.startActivity(new Intent(activity, PersonalCornerzActivity.class)
				.putExtra("cornerId", corner.getC_id()).putExtra("cornerName", corner.getC_name()));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused: each call inflates a new cell, so every listener below is
		// bound to this position's corner.
		View view = LayoutInflater.from(activity).inflate(R.layout.cornerz_item, parent, false);
		final CornerModel corner = getItem(position);
		// Only the string "locked", in any case, counts as locked; anything else, including
		// CornerModel's default "Unlocked", shows the open lock.
		final boolean locked = corner.getC_isLocked().equalsIgnoreCase("locked");
		((TextView) view.findViewById(R.id.additional_cornerz_name1)).setText(corner.getC_name());
		show(view, R.id.additional_cornerz_corner_lockicon1, locked);
		show(view, R.id.additional_cornerz_corner_unlockicon1, !locked);
		show(view, R.id.additional_cornerz_edit1, sing.canEdit);
		show(view, R.id.additional_cornerz_delete1, sing.canDelete);

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!locked)
					open(corner);
				else
					ask("Please enter corner password", true, new Answer() {
						public void with(String password) {
							// The typed password is compared with the one the corner already
							// holds, so a locked corner opens without asking the server.
							if (password.equals(corner.getPassword()))
								open(corner);
							else
								Toast.makeText(activity, "Wrong password", Toast.LENGTH_LONG).show();
						}
					});
			}
		});
		view.findViewById(R.id.additional_cornerz_edit1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ask("Please enter new corner name", false, new Answer() {
					public void with(String name) {
						// The new name goes through removeCornerFromName and then
						// addCornerFromName before it is sent; the password and lock state are
						// sent as the corner has them.
						send(Constants.EDIT_CMD, corner, Utils.addCornerFromName(Utils.removeCornerFromName(name)),
								corner.getPassword(), corner.getC_isLocked());
					}
				});
			}
		});
		view.findViewById(R.id.additional_cornerz_delete1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends DELETE_CMD with the corner's current fields as soon as the icon is tapped.
				send(Constants.DELETE_CMD, corner, corner.getC_name(), corner.getPassword(), corner.getC_isLocked());
			}
		});
		// Both lock icons share this listener, and locked picks the direction. For example, a
		// locked corner asks for its password and sends UNLOCK_CMD with "Unlocked"; an unlocked
		// corner asks for a new password and sends LOCK_CMD with "Locked". A non-admin user only
		// gets a toast.
		View.OnClickListener lockListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!sing.isAdmin) {
					Toast.makeText(activity, "Only admin user can use this tool", Toast.LENGTH_LONG).show();
					return;
				}
				ask(locked ? "Enter the password to unlock" : "Set a password to lock", true, new Answer() {
					public void with(String password) {
						send(locked ? Constants.UNLOCK_CMD : Constants.LOCK_CMD, corner, corner.getC_name(),
								password, locked ? "Unlocked" : "Locked");
					}
				});
			}
		};
		view.findViewById(R.id.additional_cornerz_corner_lockicon1).setOnClickListener(lockListener);
		view.findViewById(R.id.additional_cornerz_corner_unlockicon1).setOnClickListener(lockListener);
		return view;
	}

	/**
	 * INVISIBLE rather than GONE keeps the icon's space, so the cell's layout does not shift
	 * between modes.
	 */
	private static void show(View item, int id, boolean visible) {
		item.findViewById(id).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}
}
