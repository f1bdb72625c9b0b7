/*
 * Sends a text message to the server, then reloads corner data unless the server reports an error.
 * doInBackground posts only when the network is up and cmd equals UPLOADMESSAGE_CMD, returning the
 * raw response or null. onPostExecute parses that response: it shows ResponseStatus when code is
 * "100", and otherwise triggers GetCornerDatRequest. getMessageRequestClient takes the sender and
 * receiver ids from the singleton's messageObject and its isReply and isAdmin flags, so these must
 * be set before execute is called.
 */
package ElraRen;

import CalvoTra.GetCornerDatRequest;

import BusinessModels.AppPersonalSingaleton;

import CustomComponents.Dialogs;

import NetworkAccess.ServerRequest;

import Utilities.Constants;
import Utilities.Utils;

import android.app.Dialog;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.renlafen.apppersonal804.PersonalCornerzActivity;

import org.json.JSONObject;

/**
 * Class for uploading the message.
 */
public class UploadMessageAsyncTask extends AsyncTask<String, Integer, String> {
    PersonalCornerzActivity context;
    Dialog dialog;
    String cmd = "";
    /**
     * Sent unchanged as the "edit" parameter, so the same task can add or edit a message.
     */
    String addEditCmd = "";
    String message = "";
    String c_id = "";

    public UploadMessageAsyncTask(PersonalCornerzActivity context, String message, String cmd, String addEditCmd, String c_id) {
        this.context = context;
        this.cmd = cmd;
        this.addEditCmd = addEditCmd;
        this.c_id = c_id;
        this.message = message;
    }

    @Override
    protected void onPreExecute() {
        dialog = new Dialogs(context).showLoadingDialog();
        dialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        String json = null;
        // Any other cmd skips the request, so onPostExecute receives null and shows the
        // no-internet toast even when the device is online.
        if (Utils.isNetworkAvailable(context) && cmd.equals(Constants.UPLOADMESSAGE_CMD)) {
            Log.wtf("mesage===================================", "starting request====================================");
            // params[0] becomes post_id, so execute must be called with at least one argument.
            json = getMessageRequestClient(message, params[0]).executePost();
        }
        return json;
    }

    @Override
    protected void onPostExecute(String result) {
        Log.wtf("mesage========================", "request done===============================");
        Log.wtf("mesage========================", "request response===" + result);
        if (result == null)
            Toast.makeText(context, Constants.NO_INTERNET_MESSAGE, Toast.LENGTH_LONG).show();
        else {

            try {
                JSONObject mainobject = new JSONObject(result);
                // Code "100" is shown as the server's message and nothing is refreshed. Any other
                // code reloads the corner. A body without "code" lands in the catch and gives the
                // user no feedback.
                if (mainobject.getString("code").equals("100")) {
                    Toast.makeText(context, mainobject.getString("ResponseStatus"), Toast.LENGTH_LONG).show();
                } else
                    new GetCornerDatRequest(context).GetCornerData(false, true);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Dismissal sits outside the branches, so the dialog closes on null, on a server error and
        // on a parse failure alike.
        dialog.dismiss();

    }

    // Building the request that sends the message.
    private ServerRequest getMessageRequestClient(String message, String postid) {

        ServerRequest client = new ServerRequest(Constants.MAIN_URL + Constants.MESSAGE_SEND_METHOD);
        client.addParam("api_key", "cHJzeTEyM3Byc3k");
        // A reply swaps the stored message's roles. For example, a message from user 7 in corner A
        // to user 3 in corner B is answered from 3 in B to 7 in A.
        if (AppPersonalSingaleton.getInstance().isReply) {
            client.addParam("receiver_corner_id", AppPersonalSingaleton.getInstance().messageObject.getSender_corner_id());
            client.addParam("receiver_id", AppPersonalSingaleton.getInstance().messageObject.getSender_id());
            client.addParam("sender_id", AppPersonalSingaleton.getInstance().messageObject.getReceiver_id());
            client.addParam("sender_corner_id", AppPersonalSingaleton.getInstance().messageObject.getReceiver_corner_id());
        } else if (AppPersonalSingaleton.getInstance().isAdmin) {
            client.addParam("receiver_corner_id", AppPersonalSingaleton.getInstance().messageObject.getReceiver_corner_id());
            client.addParam("receiver_id", AppPersonalSingaleton.getInstance().messageObject.getReceiver_id());
            client.addParam("sender_id", AppPersonalSingaleton.getInstance().userId);
            client.addParam("sender_corner_id", c_id);
        } else {
            client.addParam("receiver_corner_id", AppPersonalSingaleton.getInstance().messageObject.getReceiver_corner_id());
            client.addParam("receiver_id", AppPersonalSingaleton.getInstance().messageObject.getReceiver_id());
            client.addParam("sender_id", AppPersonalSingaleton.getInstance().userId);
            client.addParam("sender_corner_id", "");
        }
        client.addParam("user_name", "");
        client.addParam("caption", Utils.getAppName(context));
        client.addParam("longitude", AppPersonalSingaleton.getInstance().longi);
        client.addParam("latitude", AppPersonalSingaleton.getInstance().lati);
        // The timestamp is in whole seconds since the epoch: integer division drops the remainder,
        // so 12,999 milliseconds becomes 12.
        client.addParam("timestamp", Long.toString(System.currentTimeMillis() / 1000L));
        client.addParam("text", message);
        client.addParam("cmd", Constants.UPLOADMESSAGE_CMD);
        client.addParam("edit", addEditCmd);
        client.addParam("post_id", postid);
        // If no "regid" token is stored, a fixed fallback string is sent instead of null.
        client.addParam("sender_device_token", PreferenceManager.getDefaultSharedPreferences(context).getString("regid", "daddy_mummy_hani_ghar_py"));
        client.addHeader("content-type", "application/json");
        return client;

    }

}
