/*
 * Builds the app's dialogs on a given context. fieldsDialog inflates dialog_add_corner with a
 * title, a name hint and an optional password field, and the login, corner-name and ghost-corner
 * dialogs reuse it with their own Done handlers. Login passes the trimmed email and password to
 * LoginUserAsyncTask. The ghost dialog sends ADD_CMD or UNLOCK_CMD through
 * ManupulateCornerAsyncTask, so its context must be a HomeActivity. showLoadingDialog and
 * showAddCornerDialog return their dialog unshown, so the caller can change it before showing it.
 */
package CustomComponents;

import BusinessModels.AppPersonalSingaleton;

import CalvoTra.LoginUserAsyncTask;
import CalvoTra.ManupulateCornerAsyncTask;

import Utilities.Constants;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renlafen.apppersonal804.R;

/**
 * The app's dialogs: loading, GPS off, login, a corner's name and the ghost corner.
 */
public class Dialogs {

	Context context;

	public Dialogs(Context context) {
		this.context = context;
	}

	public Dialog showLoadingDialog() {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage("Please wait...");
		// Not cancelable, so the back key does not close it; whoever shows it must dismiss it when
		// the work ends.
		dialog.setCancelable(false);
		return dialog;
	}

	public void showPrsyDialog() {
		new AlertDialog.Builder(context)
				.setMessage("Your GPS seems to be disabled, do you want to enable it?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens the system location settings; nothing here checks the setting when
						// the user comes back.
						context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				}).setNegativeButton("No", null).show();
	}

	// A dialog with a title, a name field, a password field shown only where asked, and Done.
	private Dialog fieldsDialog(String title, String hint, boolean withPassword) {
		Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.dialog_add_corner);
		((TextView) dialog.findViewById(R.id.dialogtitle)).setText(title);
		((EditText) dialog.findViewById(R.id.addcornernameet)).setHint(hint);
		// GONE rather than INVISIBLE, so a hidden password field takes no space.
		dialog.findViewById(R.id.passwordet).setVisibility(withPassword ? View.VISIBLE : View.GONE);
		return dialog;
	}

	private static String text(Dialog dialog, int id) {
		// Trimmed, so leading or trailing spaces never reach the server or a password check.
		return ((EditText) dialog.findViewById(id)).getText().toString().trim();
	}

	public void showLoginDialog() {
		final Dialog dialog = fieldsDialog("Log in to your App", "Email", true);
		((Button) dialog.findViewById(R.id.donebutton)).setText("Log In");
		dialog.findViewById(R.id.donebutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fields are read after dismiss; a dismissed dialog keeps its views, so the
				// typed text is still there.
				dialog.dismiss();
				new LoginUserAsyncTask(context, text(dialog, R.id.addcornernameet),
						text(dialog, R.id.passwordet)).execute();
			}
		});
		dialog.show();
	}

	public Dialog showAddCornerDialog(String title, View.OnClickListener listener) {
		Dialog dialog = fieldsDialog(title, "Corner name", false);
		// A null listener leaves Done with no action until the caller sets one, as
		// CornerzListAdapter's ask does.
		dialog.findViewById(R.id.donebutton).setOnClickListener(listener);
		return dialog;
	}

	// Without c_id the ghost corner is created with a name and password; with it, the ghost corner
	// is unlocked when the password is its own.
	public void showAddGhostCornerDialog(String title, final String c_id) {
		final Dialog dialog = fieldsDialog(title, "Ghost corner name", true);
		// With a c_id only the password is asked, since the name comes from the singleton's
		// ghostCorner.
		if (c_id != null)
			dialog.findViewById(R.id.addcornernameet).setVisibility(View.GONE);
		dialog.findViewById(R.id.donebutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = text(dialog, R.id.addcornernameet);
				String password = text(dialog, R.id.passwordet);
				if (c_id == null) {
					// On empty input the dialog stays open so the user can correct it; dismiss is
					// reached only after a task has started.
					if (name.length() == 0 || password.length() == 0) {
						Toast.makeText(context, "Please enter name and password", Toast.LENGTH_LONG).show();
						return;
					}
					// With ADD_CMD the c_id is empty, and the new corner is sent as locked, with
					// is_ghost "1".
					new ManupulateCornerAsyncTask(context, true).execute(Constants.ADD_CMD, name,
							password, "", "Locked", "1");
				} else {
					AppPersonalSingaleton sing = AppPersonalSingaleton.getInstance();
					// The password is checked against the one the app already holds before
					// anything is sent; ghostCorner must be set whenever a c_id is given, or this
					// throws.
					if (!password.equals(sing.ghostCorner.getPassword())) {
						Toast.makeText(context, "Wrong password", Toast.LENGTH_LONG).show();
						return;
					}
					new ManupulateCornerAsyncTask(context, true).execute(Constants.UNLOCK_CMD,
							sing.ghostCorner.getC_name(), password, c_id, "Unlocked",
							sing.ghostCorner.getIs_ghost());
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
