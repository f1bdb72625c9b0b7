/*
 * Posts the API key and the activity's cornerId to the corner-data endpoint through Volley's
 * queue. On success it parses the answer with JsonParser into the singleton's cornerDataList and
 * calls the activity's showData. The optional loading dialog is kept in a field, so the success
 * and error listeners can both close it through dismiss.
 */
package CalvoTra;

import BusinessModels.AppPersonalSingaleton;

import CustomComponents.Dialogs;

import NetworkAccess.CustomJson;
import NetworkAccess.JsonParser;

import Utilities.Constants;
import Utilities.Utils;

import android.app.Dialog;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renlafen.apppersonal804.AppController;
import com.renlafen.apppersonal804.PersonalCornerzActivity;

import org.json.JSONObject;

/**
 * Fetches the open corner's content into AppPersonalSingaleton.cornerDataList and shows it.
 */
public class GetCornerDatRequest {

	PersonalCornerzActivity context;
	Dialog dialog;

	public GetCornerDatRequest(PersonalCornerzActivity context) {
		this.context = context;
	}

	// showDialog shows the loading dialog while fetching; scrollToLatest moves the list to the
	// newest item, as after an upload.
	public void GetCornerData(boolean showDialog, final boolean scrollToLatest) {
		// Without a network nothing is queued and no dialog is shown; the list stays as it was.
		if (!Utils.isNetworkAvailable(context)) {
			Toast.makeText(context, Constants.NO_INTERNET_MESSAGE, Toast.LENGTH_LONG).show();
			return;
		}
		if (showDialog) {
			dialog = new Dialogs(context).showLoadingDialog();
			dialog.show();
		}
		JSONObject params = new JSONObject();
		try {
			params.put("api_key", Constants.API_KEY);
			params.put("c_id", context.cornerId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		CustomJson request = new CustomJson(Request.Method.POST, Constants.MAIN_URL
				+ Constants.GET_CORNER_DATA_METHOD, params, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				dismiss();
				// The list is replaced, not merged, so showData sees only what this answer holds.
				AppPersonalSingaleton.getInstance().cornerDataList = new JsonParser(context)
						.parseCornerData(response);
				context.showData(scrollToLatest);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On error only the dialog closes; cornerDataList and the shown content keep their
				// earlier state.
				dismiss();
			}
		});
		// The timeout is the singleton's requestTimeOut, 30000 ms unless changed, with Volley's
		// default retries and backoff.
		request.setRetryPolicy(new DefaultRetryPolicy(AppPersonalSingaleton.getInstance().requestTimeOut,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		AppController.getInstance().getRequestQueue().add(request);
	}

	private void dismiss() {
		// dialog is null when GetCornerData ran with showDialog false.
		if (dialog != null)
			dialog.dismiss();
	}
}
