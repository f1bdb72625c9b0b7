/*
 * Uploads one file to a corner on the server and then reloads that corner's data. doInBackground
 * only passes the file path through, and onPostExecute builds an UploadFileRequest and queues it
 * on the shared Volley queue. The loading dialog is dismissed on success, on error and when
 * offline. On success, GetCornerDatRequest refreshes the corner content.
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
 * Class for uploading the passed file.
 */
public class UploadFileAsyncTask extends AsyncTask<String, Integer, String> {
    PersonalCornerzActivity context;
    Dialog dialog;
    AppPersonalSingaleton sing;
    /**
     * Handed unchanged through doInBackground and reaches the request as the result argument.
     */
    String filePath = "";
    String c_id = "";
    String filename;

    public UploadFileAsyncTask(PersonalCornerzActivity context, String filePath, String filename, String c_id) {
        this.context = context;
        this.c_id = c_id;
        sing = AppPersonalSingaleton.getInstance();
        this.filename = filename;
        this.filePath = filePath;
    }

    @Override
    protected void onPreExecute() {
        dialog = new Dialogs(context).showLoadingDialog();
        dialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        // No background work is done here. Returning the path moves the request setup to
        // onPostExecute on the UI thread, and Volley performs the network call on its own threads.
        return filePath;
    }

    @Override
    protected void onPostExecute(String result) {

        if (Utils.isNetworkAvailable(context)) {
            UploadFileRequest fileRequest = new UploadFileRequest(Constants.MAIN_URL + Constants.CORNER_CONTENT_METHOD, context, result, filename, c_id, new Response.Listener<String>() {
                @Override
                public void onResponse(String json) {
                    dialog.dismiss();
                    // The refresh runs only in the success listener, after the server has answered
                    // the upload.
                    new GetCornerDatRequest(context).GetCornerData(false, true);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dialog.dismiss();
                    // Failures are only logged, under a picture-upload tag; the user sees just the
                    // dialog close.
                    Log.v("Uploading Pic Error", "" + error.getMessage());
                }
            }
            );

            // Uses the shared requestTimeOut with Volley's default retry count and backoff
            // multiplier.
            fileRequest.setRetryPolicy(new DefaultRetryPolicy(AppPersonalSingaleton.getInstance().requestTimeOut, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().getRequestQueue().add(fileRequest);
        } else {
            dialog.dismiss();
            Toast.makeText(context, Constants.NO_INTERNET_MESSAGE, Toast.LENGTH_LONG).show();
        }
    }
}
