/*
 * Runs corner commands for Home. onPreExecute shows an optional loading dialog and doInBackground
 * posts the six parameters. onPostExecute closes the dialog, toasts the server's ResponseStatus
 * when its code is not 200, and passes the same result to GetCornersAsyncTask.showCorners to store
 * and redraw the corners.
 */
package CalvoTra;

import CustomComponents.Dialogs;

import NetworkAccess.ServerRequest;

import Utilities.Constants;
import Utilities.Utils;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.renlafen.apppersonal804.HomeActivity;

import org.json.JSONObject;

/**
 * Sends a corner command, executed with (cmd, name, password, c_id, lock state, is_ghost), and
 * shows the corners that the server answers with.
 */
public class ManupulateCornerAsyncTask extends AsyncTask<String, Integer, String> {

	HomeActivity context;
	boolean showDialog;
	Dialog dialog;

	public ManupulateCornerAsyncTask(Context context, boolean showDialog) {
		// Callers must pass a HomeActivity; any other context throws ClassCastException here.
		this.context = (HomeActivity) context;
		this.showDialog = showDialog;
	}

	@Override
	protected void onPreExecute() {
		if (showDialog) {
			dialog = new Dialogs(context).showLoadingDialog();
			dialog.show();
		}
	}

	@Override
	protected String doInBackground(String... params) {
		if (!Utils.isNetworkAvailable(context))
			return null;
		ServerRequest client = ServerRequest.appRequest(context, Constants.MANIPULATE_CORNER_METHOD);
		// The indices follow the execute argument order; fewer than six arguments throws
		// ArrayIndexOutOfBoundsException in the background.
		client.addParam("cmd", params[0]);
		client.addParam("c_name", params[1]);
		client.addParam("password", params[2]);
		client.addParam("c_id", params[3]);
		client.addParam("c_isLocked", params[4]);
		client.addParam("is_ghost", params[5]);
		return client.executePost();
	}

	@Override
	protected void onPostExecute(String result) {
		if (showDialog)
			dialog.dismiss();
		// Null means nothing was sent or answered; the toast appears only with a dialog, so a call
		// without one shows nothing.
		if (result == null) {
			if (showDialog)
				Toast.makeText(context, Constants.NO_INTERNET_MESSAGE, Toast.LENGTH_LONG).show();
			return;
		}
		try {
			JSONObject object = new JSONObject(result);
			// The toast is skipped while Home is not running, and an answer that is not JSON is
			// only logged; in every case the result still goes to showCorners.
			if (object.optInt("code") != 200 && HomeActivity.isRunning)
				Toast.makeText(context, object.optString("ResponseStatus"), Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		GetCornersAsyncTask.showCorners(context, result);
	}
}
