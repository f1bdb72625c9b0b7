/*
 * Compresses a picture into a JPEG copy in external storage, uploads that copy to a corner and
 * then reloads the corner data. doInBackground decodes the image with a sample factor chosen by
 * file size, rotates it through ImageUtilities, and writes it at quality 60 into the Ap3ImagesTemp
 * folder, returning the copy's path. onPostExecute builds a MultipartRequest for that path, runs
 * deleteFiles on it and queues the request. The loading dialog is dismissed on every outcome.
 */
package ElraRen;

import CalvoTra.GetCornerDatRequest;

import BusinessModels.AppPersonalSingaleton;
import BusinessModels.CornerDataModel;
import BusinessModels.PostModel;

import CustomComponents.Dialogs;

import NetworkAccess.MultipartRequest;

import Utilities.Constants;
import Utilities.ImageUtilities;
import Utilities.Utils;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renlafen.apppersonal804.AppController;
import com.renlafen.apppersonal804.PersonalCornerzActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;

/**
 *Class for compressing a picture and uploading it
 */
public class UploadDownloadPicsAsyncTask extends AsyncTask<String, Integer, String> {
    /**
     * The source picture; only the File constructor sets it, and doInBackground reads it.
     */
    File file;
    PersonalCornerzActivity context;
    Dialog dialog;
    AppPersonalSingaleton sing;
    PostModel postModel;
    String c_id = "";
    public UploadDownloadPicsAsyncTask(PersonalCornerzActivity context, File file,String c_id) {
        this.context = context;
        this.file = file;
        sing = AppPersonalSingaleton.getInstance();
        this.c_id = c_id;
    }
    public UploadDownloadPicsAsyncTask(PersonalCornerzActivity context, PostModel postModel,String c_id) {
        this.context = context;
       this.postModel = postModel;
        this.c_id = c_id;
    }
    @Override
    protected void onPreExecute() {
        dialog = new Dialogs(context).showLoadingDialog();
        dialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        // The copy's path is returned even if compression failed, because SaveImage catches its
        // own errors.
        return SaveImage(file).getAbsolutePath();
    }

    @Override
    protected void onPostExecute(String result) {

        if (Utils.isNetworkAvailable(context)) {

            MultipartRequest multipartRequest = new MultipartRequest(Constants.MAIN_URL + Constants.CORNER_CONTENT_METHOD,
                    result, context, new Response.Listener<String>() {
                @Override
                public void onResponse(String json) {
                    dialog.dismiss();
                    new GetCornerDatRequest(context).GetCornerData(false, true);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dialog.dismiss();
                }
            }
            );

            deleteFiles(result);
            multipartRequest.setRetryPolicy(new DefaultRetryPolicy(AppPersonalSingaleton.getInstance().requestTimeOut, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().getRequestQueue().add(multipartRequest);
        } else {
            dialog.dismiss();
            Toast.makeText(context, Constants.NO_INTERNET_MESSAGE, Toast.LENGTH_LONG).show();
        }
    }

    private void picObject( String file) {
        CornerDataModel picModel = new CornerDataModel();
        picModel.url = file;
        picModel.user_id = AppPersonalSingaleton.getInstance().userId;
        picModel.corner_id = context.cornerId;
        picModel.caption = "";
        picModel.type = Constants.UPLOADPIC_CMD;
        picModel.user_name = "";
        SimpleDateFormat postFormater = new SimpleDateFormat(
                "dd, MMM yyyy   hh:mm a");
        picModel.timestamp = postFormater.format(Long.toString(System.currentTimeMillis())).replace("am", "AM").replace("pm", "PM");
        AppPersonalSingaleton.getInstance().cornerDataList.add(picModel);
    }


    private File SaveImage(File file) {
        Log.wtf("Saving Image", "" + System.currentTimeMillis());

        // Temporary copies go into a fixed folder under external storage, which is created if it
        // is missing.
        File myDir = new File(Environment.getExternalStorageDirectory()
                .toString() + "/Ap3ImagesTemp");
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        // The copy keeps the source's file name, so an earlier copy with the same name is
        // overwritten.
        File savedFile = new File(myDir.getAbsolutePath(), file.getName());
        try {


            Bitmap bitmap = get_Picture_bitmap(file);
            // try-with-resources closes the stream even if compress throws.
            try (FileOutputStream out = new FileOutputStream(savedFile)) {
                // JPEG quality 60 out of 100 gives up some detail for a smaller upload.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
                out.flush();
            }
            // recycle frees the bitmap's pixel memory right after writing, since the bitmap is not
            // used again.
            bitmap.recycle();

        } catch (Exception e) {
            // If decoding or writing failed, the error is only printed and the path of a possibly
            // empty or absent file is still returned.
            e.printStackTrace();

        }
        Log.wtf("Saving Image Done", "" + System.currentTimeMillis());

        return savedFile;
    }

    /**
     * Removes the path by running the system rm -r command, which also removes directories. An
     * IOException from starting the process is ignored, and the command's exit status is not
     * checked.
     */
    public static void deleteFiles(String path) {

        File file = new File(path);

        if (file.exists()) {
            // Path passed as its own argument so spaces in it stay part of the path
            String[] deleteCmd = {"rm", "-r", path};
            Runtime runtime = Runtime.getRuntime();
            try {
                runtime.exec(deleteCmd);
            } catch (IOException e) {
            }
        }
    }

    //Getting the downsampled, rotated image as a bitmap
    public Bitmap get_Picture_bitmap(File file) {
        int sample_size;

        // Size is counted in thousands of bytes. For example, a 2,400,000-byte file gives 2400,
        // which lands in the 1500 to 2999 band and gets sample size 8, so it is decoded at one
        // eighth of each dimension.
        long size_file = file.length() / 1000;
        if (size_file <= 500) {
            sample_size = 1;
        } else if (size_file > 500 && size_file < 1500) {
            sample_size = 4;
        } else if (size_file >= 1500 && size_file < 3000) {
            sample_size = 8;
        } else if (size_file >= 3000 && size_file <= 4500) {
            // The bands are: up to 500 gives 1, 501 to 1499 gives 4, 1500 to 2999 gives 8, 3000 to
            // 4500 gives 12, and above 4500 gives 16. Every long value falls in one of these, so
            // the final else is never reached.
            sample_size = 12;
        } else if (size_file >= 4500) {
            sample_size = 16;
        } else {
            sample_size = 1;
        }
        BitmapFactory.Options bitoption = new BitmapFactory.Options();
        // BitmapFactory rounds inSampleSize down to a power of two, so 12 acts like 8.
        bitoption.inSampleSize = sample_size;
        Bitmap bitmapPhoto = BitmapFactory.decodeFile(file
                .getAbsolutePath(), bitoption);
        return new ImageUtilities(context).rotatethebitmap(bitmapPhoto, Uri.fromFile(file));
    }



}
