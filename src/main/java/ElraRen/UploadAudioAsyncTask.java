/*
 * Uploads one audio file to a corner on the server and then reloads that corner's data.
 * doInBackground only passes the file path through, so the real work happens in onPostExecute.
 * There it builds an UploadAudioRequest and queues it on the shared Volley queue. The loading
 * dialog is dismissed on success, on error and when offline. On success, GetCornerDatRequest
 * refreshes the corner content.
 */
package ElraRen;

import CalvoTra.GetCornerDatRequest;

import BusinessModels.AppPersonalSingaleton;

import CustomComponents.Dialogs;

import Utilities.Constants;
import Utilities.Utils;

import android.app.Dialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renlafen.apppersonal804.AppController;
import com.renlafen.apppersonal804.PersonalCornerzActivity;

/**
 * Class for audio upload.
 */
public class UploadAudioAsyncTask extends AsyncTask<String, Integer, String> {
    PersonalCornerzActivity context;
    Dialog dialog;
    AppPersonalSingaleton sing;
    /**
     * Handed unchanged through doInBackground and reaches the request as the result argument.
     */
    String filePath = "";
    String c_id = "";
    String filename;

    public UploadAudioAsyncTask(PersonalCornerzActivity context, String filePath, String filename, String c_id) {
        this.context = context;
        this.c_id = c_id;
        this.filePath = filePath;
        sing = AppPersonalSingaleton.getInstance();
        this.filename = filename;
    }

    @Override
    protected void onPreExecute() {
        dialog = new Dialogs(context).showLoadingDialog();
        dialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        // No background work is done here. Returning the path just moves the upload setup to
        // onPostExecute on the UI thread, and Volley then runs the network call on its own
        // threads.
        return filePath;
    }

    @Override
    protected void onPostExecute(String result) {

        if (Utils.isNetworkAvailable(context)) {

            UploadAudioRequest audioRequest = new UploadAudioRequest(Constants.MAIN_URL + Constants.CORNER_CONTENT_METHOD, context, result, filename, c_id, new Response.Listener<String>() {
                @Override
                public void onResponse(String json) {
                    dialog.dismiss();
                    // The refresh runs inside the success listener, so corner data is reloaded
                    // only after the server has answered the upload.
                    new GetCornerDatRequest(context).GetCornerData(false, true);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dialog.dismiss();
                    // Errors are only logged, under a picture-upload tag; the user just sees the
                    // dialog close.
                    Log.v("Uploading Pic Error", "" + error.getMessage());
                }
            }
            );

            // Uses the shared requestTimeOut with Volley's default retry count and backoff, like
            // the other uploads.
            audioRequest.setRetryPolicy(new DefaultRetryPolicy(AppPersonalSingaleton.getInstance().requestTimeOut, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().getRequestQueue().add(audioRequest);
        } else {
            dialog.dismiss();
            Toast.makeText(context, Constants.NO_INTERNET_MESSAGE, Toast.LENGTH_LONG).show();
        }
    }
}
