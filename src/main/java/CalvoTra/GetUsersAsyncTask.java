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
		ServerRequest client = new ServerRequest(Constants.MAIN_URL + Constants.GET_USERS_METHOD);
		client.addParam("api_key", Constants.API_KEY);
		client.addHeader("content-type", "application/json");
		return client.executePost();
	}

	@Override
	protected void onPostExecute(String result) {
		if (result != null)
			AppPersonalSingaleton.getInstance().users = new JsonParser(context).parseMessageUsers(result);
	}
}
