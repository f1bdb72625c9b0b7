/*
 * Logs a user in on a background thread and, when the server confirms an admin account, stores the
 * session token and sets shared login state. onPreExecute shows a loading dialog. doInBackground
 * posts the credentials plus device identifiers and returns the raw response, or null when
 * offline. onPostExecute reads that text on the UI thread and then dismisses the dialog. The
 * AppPersonalSingaleton instance carries isAdmin, isLogin and userId to the rest of the app, and
 * the context must be a HomeActivity for the success path.
 */
package CalvoTra;

import BusinessModels.AppPersonalSingaleton;

import CustomComponents.Dialogs;

import NetworkAccess.ServerRequest;

import Utilities.Constants;
import Utilities.ReadWriteTokenFile;
import Utilities.Utils;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.renlafen.apppersonal804.HomeActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUserAsyncTask extends AsyncTask<String, Integer, String> {
    Context context;

    String email = "";
    String password = "";
    Dialog dialog;
    JSONObject jsonResponse;
    String jsonData;

    public LoginUserAsyncTask(Context context, String email, String password) {
        this.context = context;
        this.email = email;
        this.password = password;
    }

    @Override
    protected void onPreExecute() {
        // The dialog is created here on the UI thread, and onPostExecute dismisses it on every
        // path, so the two steps always run as a pair.
        dialog = new Dialogs(context).showLoadingDialog();
        dialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        String json = null;
        // Returning null when there is no network lets onPostExecute show the no-internet toast
        // instead of parsing a response.
        if (Utils.isNetworkAvailable(context)) {
            ServerRequest client = new ServerRequest(Constants.MAIN_URL + Constants.LOGIN_METHOD);
            client.addParam("api_key", Constants.API_KEY);
            client.addParam("email", email);
            client.addParam("password", password);
            // The device token is read from default shared preferences under "regid"; if it was
            // never stored, null is passed as the value.
            client.addParam("device_token", PreferenceManager.getDefaultSharedPreferences(context).getString("regid", null));
            client.addParam("device_id", new Utils(context).getUniqueID());
            client.addParam("device_type", "android");
            client.addHeader("content-type", "application/json");
            json = client.executePost();
        }
        return json;
    }

    @Override
    protected void onPostExecute(String result) {

        if (result == null)
            Toast.makeText(context, Constants.NO_INTERNET_MESSAGE, Toast.LENGTH_LONG).show();
        else {
            // Success is decided by whether the response text contains "200"; anything else clears
            // the admin flag and shows the server's ResponseStatus.
            if (result.contains("200")) {
                setPreferences(result);
            } else {
                AppPersonalSingaleton.getInstance().isAdmin = false;
                try {
                    // If a non-success body is not JSON or has no ResponseStatus, the
                    // JSONException is only printed and no toast appears.
                    Toast.makeText(context, new JSONObject(result).getString("ResponseStatus"), Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        dialog.dismiss();

    }

    /**
     * Parses the success response and rewires the HomeActivity listeners. It then asks
     * Utils.IsAdmin whether the returned user_id is an admin, and only for an admin are the token,
     * user id and login flags stored.
     */
    private void setPreferences(String result) {
        try {
            JSONObject object = new JSONObject(result);
            ((HomeActivity) context).setListeners();
            if (Utils.IsAdmin(new JSONObject(result).getString("user_id"), context)) {
                // The token file gets "<multiLoginToken>.<user_id>", and userId is read back from
                // that file right away, so the stored id and the in-memory id come from the same
                // place.
                new ReadWriteTokenFile(context).WriteToken(object.getString("multiLoginToken") + "." + object.getString("user_id"));
                AppPersonalSingaleton.getInstance().userId = new ReadWriteTokenFile(context).ReadTokenId();
                new Utils(context).setAdmin(true);
                AppPersonalSingaleton.getInstance().isAdmin = true;
                ((HomeActivity) context).loginbtnhome.setText("Log Out");
                AppPersonalSingaleton.getInstance().isLogin = true;
                Toast.makeText(context, new JSONObject(result).getString("ResponseStatus"), Toast.LENGTH_LONG).show();
            } else {
                // A non-admin user leaves isLogin unchanged and gets only this toast.
                Toast.makeText(context, "You are not an admin user of this application", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Any failure is swallowed here, including a context that is not a HomeActivity or a
            // missing JSON key, possibly after setListeners has already run.
            e.printStackTrace();
        }
    }

}
