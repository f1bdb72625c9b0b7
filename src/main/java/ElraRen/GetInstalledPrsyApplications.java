/*
 * Collects launcher apps on the device whose package name contains "com.renlafen.apppersonal",
 * leaving out system apps and this app, uploads their names and packages with Volley, and stores
 * the user list that comes back. doInBackground scans the PackageManager and builds a JSONArray of
 * app_name/pkg_name objects. onPostExecute, on the UI thread, wraps that array in a POST body with
 * device and token fields. The response is parsed into AppPersonalSingaleton.messagingUsers. When
 * showDialog is true the context must be a MessageUsersActivity, which receives either the fresh
 * list or the caller's selectedUser list, depending on setData.
 */
package ElraRen;

import BusinessModels.AppPersonalSingaleton;
import BusinessModels.PInfo;
import BusinessModels.UserModel;

import CustomComponents.Dialogs;

import NetworkAccess.CustomJson;
import NetworkAccess.JsonParser;

import Utilities.Constants;
import Utilities.ReadWriteTokenFile;
import Utilities.Utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renlafen.apppersonal804.AppController;
import com.renlafen.apppersonal804.MessageUsersActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class for uploading data
 */
public class GetInstalledPrsyApplications extends AsyncTask<String, Integer, JSONArray> {
    Context context;
    /**
     * Chooses which list is handed to MessageUsersActivity.setUsers: true gives the server's list,
     * false gives selectedUser.
     */
    boolean setData = false;
    /**
     * When false no dialog is created, so every dismiss call checks this same flag before touching
     * the dialog.
     */
    boolean showDialog;
    ArrayList<UserModel> selectedUser;
    Dialog dialog;

    public GetInstalledPrsyApplications(Context context, boolean setData, ArrayList<UserModel> selectedUser, boolean showDialog) {
        this.setData = setData;
        this.selectedUser = selectedUser;
        this.context = context;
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
    protected JSONArray doInBackground(String... params) {
        ArrayList<PInfo> apps = new ArrayList<>();

        PackageManager pm = context.getPackageManager();
        // ACTION_MAIN with CATEGORY_LAUNCHER matches only activities that show in the launcher, so
        // apps without a launcher entry are never listed.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> ril = pm.queryIntentActivities(intent, PackageManager.GET_META_DATA);
        for (int i = 0; i < ril.size(); i++) {
            ResolveInfo ri = ril.get(i);
            // Three filters apply: not a system app, the package name contains the family prefix,
            // and not this app's own package. For example, "com.renlafen.apppersonal12" passes
            // while the running app itself is skipped.
            if (!isSystemPackage(ri) && ri.activityInfo.packageName.contains("com.renlafen.apppersonal") && !ri.activityInfo.packageName.equals(context.getApplicationContext().getPackageName())) {
                PInfo newInfo = new PInfo();
                newInfo.setAppname(ri.activityInfo.applicationInfo.loadLabel(context.getPackageManager()).toString());
                newInfo.setPname(ri.activityInfo.packageName);
                // The launch intent and icon are kept on PInfo, but only the name and package
                // reach the JSON below.
                newInfo.setIntent(context.getPackageManager().getLaunchIntentForPackage(ri.activityInfo.applicationInfo.packageName));
                newInfo.setIcon(ri.activityInfo.applicationInfo.loadIcon(context.getPackageManager()));
                apps.add(newInfo);
            }
        }


        JSONArray ary = new JSONArray();
        // queryIntentActivities returns one entry per launcher activity, so a package with two
        // launcher activities appears twice in the array.
        for (int i = 0; i < apps.size(); i++) {

            try {
                JSONObject ob = new JSONObject();
                ob.put("app_name", apps.get(i).getAppname());
                ob.put("pkg_name", apps.get(i).getPname());
                ary.put(ob);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ary;
    }

    @Override
    protected void onPostExecute(JSONArray result) {


        // The network is checked here rather than in doInBackground, so the scan always runs and
        // only the upload is skipped when offline.
        if (Utils.isNetworkAvailable(context)) {


            RequestQueue mQueue = AppController.getInstance().getRequestQueue();
            String url = Constants.MAIN_URL + Constants.UPLOAD_INSTALLED_APPLICATIONS_METHOD;

            // Volley's JSON Request
            JSONObject params = new JSONObject();
            try {
                params.put("api_key", "cHJzeTEyM3Byc3k");
                // The whole JSONArray is nested as the value of installed_app.
                params.put("installed_app", result);
                params.put("app_id", Utils.getAppId(context));
                params.put("device_id", new Utils(context).getUniqueID());
                params.put("device_type", "android");
                params.put("multidevice_login_token", new ReadWriteTokenFile(context).ReadTokenOnly());
            } catch (Exception e) {
                e.printStackTrace();
            }


            CustomJson jsonRequest = new CustomJson(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // messagingUsers is updated even when showDialog is false, so a caller without
                    // a dialog still refreshes the shared list silently.
                    AppPersonalSingaleton.getInstance().messagingUsers = new JsonParser(context).parseMessageUsers(response.toString());
                    if (showDialog) {

                        if (setData)
                            ((MessageUsersActivity) context).setUsers(AppPersonalSingaleton.getInstance().messagingUsers);
                        else
                            ((MessageUsersActivity) context).setUsers(selectedUser);
                        dialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (showDialog)
                        dialog.dismiss();
                }
            });

            // Adding request to volley request queue
            jsonRequest.setTag("CornerData");
            // The timeout comes from the shared requestTimeOut, with Volley's default retry count
            // and backoff multiplier.
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(AppPersonalSingaleton.getInstance().requestTimeOut, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            mQueue.add(jsonRequest);
        } else {
            if (showDialog)
                dialog.dismiss();
            Toast.makeText(context, Constants.NO_INTERNET_MESSAGE, Toast.LENGTH_LONG).show();
        }
    }


    // True for apps flagged as system apps
    private boolean isSystemPackage(ResolveInfo ri) {
        // Masking isolates the FLAG_SYSTEM bit. Updated system apps still carry that bit, so they
        // are excluded as well.
        return (ri.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

}
