/*
 * Sets up a multipart post of the file at path, named filename, to corner c_id, tagged with
 * UPLOADFILE_CMD; MultipartRequest does the upload and calls the listener or the error listener.
 */
package ElraRen;

import NetworkAccess.MultipartRequest;

import Utilities.Constants;

import com.android.volley.Response;
import com.renlafen.apppersonal804.PersonalCornerzActivity;

/**
 * Posts any file to a corner's content.
 */
public class UploadFileRequest extends MultipartRequest {

	public UploadFileRequest(String url, PersonalCornerzActivity context, String path,
			String filename, String c_id, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(url, context, path, filename, c_id, Constants.UPLOADFILE_CMD, listener, errorListener);
	}
}
