/*
 * Off the main thread, posts the device's id, the stored "regid" preference as the token, and the
 * type "android" through the app's request to the token endpoint.
 */
package ElraRen;

import NetworkAccess.ServerRequest;

import Utilities.Constants;
import Utilities.Utils;

import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.renlafen.apppersonal804.HomeActivity;

/**
 * Sends the device's push registration id, with the user and the device, to the server.
 */
public class UploadTokenAsyncTask extends AsyncTask<String, Integer, String> {

	HomeActivity context;

	public UploadTokenAsyncTask(HomeActivity context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(String... params) {
		// Without a network nothing is sent.
		if (!Utils.isNetworkAvailable(context))
			return null;
		ServerRequest client = ServerRequest.appRequest(context, Constants.UPLOAD_TOKEN_METHOD);
		client.addParam("device_id", new Utils(context).getUniqueID());
		// If no regid has been stored, null is passed as the token.
		client.addParam("device_token", PreferenceManager.getDefaultSharedPreferences(context).getString("regid", null));
		client.addParam("device_type", "android");
		return client.executePost();
	}
}
