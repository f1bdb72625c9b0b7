/*
 * Posts the users request off the main thread, then on the main thread replaces the singleton's
 * users with the parsed answer.
 */
package CalvoTra;

import BusinessModels.AppPersonalSingaleton;

import NetworkAccess.JsonParser;
import NetworkAccess.ServerRequest;

import Utilities.Constants;
import Utilities.Utils;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Fetches the users that a message can be sent to into AppPersonalSingaleton.users.
 */
public class GetUsersAsyncTask extends AsyncTask<String, Integer, String> {

	Context context;

	public GetUsersAsyncTask(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(String... params) {
		if (!Utils.isNetworkAvailable(context))
			return null;
		return ServerRequest.appRequest(context, Constants.GET_USERS_METHOD).executePost();
	}

	@Override
	protected void onPostExecute(String result) {
		// A null result, as when no network is available, leaves the earlier users in place.
		if (result != null)
			AppPersonalSingaleton.getInstance().users = new JsonParser(context).parseMessageUsers(result);
	}
}
