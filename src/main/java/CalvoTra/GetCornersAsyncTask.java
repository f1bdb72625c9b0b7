package CalvoTra;

import BusinessModels.AppPersonalSingaleton;

import NetworkAccess.JsonParser;
import NetworkAccess.ServerRequest;

import Utilities.Constants;
import Utilities.Utils;

import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.renlafen.apppersonal804.HomeActivity;

/**
 * Fetches this app's corners, keeps the answer in the "cornersJson" preference and shows them.
 */
public class GetCornersAsyncTask extends AsyncTask<String, Integer, String> {

	HomeActivity context;

	public GetCornersAsyncTask(HomeActivity context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(String... params) {
		return Utils.isNetworkAvailable(context)
				? ServerRequest.appRequest(context, Constants.GET_CORNERS_METHOD).executePost() : null;
	}

	@Override
	protected void onPostExecute(String result) {
		showCorners(context, result);
	}

	// Keeps and parses the server's corners, then rebuilds Home's pages while Home is running.
	static void showCorners(HomeActivity context, String result) {
		if (result == null)
			return;
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("cornersJson", result).commit();
		new JsonParser(context).parseCorners(result);
		if (HomeActivity.isRunning) {
			// The corner pages take their six corners each from this running offset.
			AppPersonalSingaleton.getInstance().cornersLimitPerPage = 0;
			context.setData();
		}
	}
}
