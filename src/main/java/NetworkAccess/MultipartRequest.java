/*
 * Builds the whole multipart body in memory in the constructor: five text fields followed by the
 * file part, each opened by BOUNDARY. Volley then reads getBody and getBodyContentType, and the
 * server's reply is handed to the listener as a string.
 */
package NetworkAccess;

import BusinessModels.AppPersonalSingaleton;

import Utilities.Constants;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.renlafen.apppersonal804.PersonalCornerzActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

/**
 * A Volley multipart POST of one file to a corner. The file is read when the request is made, so
 * the caller may delete it before the request is sent.
 */
public class MultipartRequest extends Request<String> {

	/**
	 * One boundary per process, shared by every request; the same value has to appear both in the
	 * body and in the content type that getBodyContentType reports.
	 */
	private static final String BOUNDARY = "cornerz" + System.currentTimeMillis();
	private final Response.Listener<String> listener;
	private final ByteArrayOutputStream body = new ByteArrayOutputStream();

	public MultipartRequest(String url, String path, PersonalCornerzActivity context,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		// The public form uploads a picture: the caption and filename are the file's base name,
		// and the corner id is read from the activity.
		this(url, context, path, new File(path).getName(), context.cornerId,
				Constants.UPLOADPIC_CMD, listener, errorListener);
	}

	protected MultipartRequest(String url, PersonalCornerzActivity context, String path,
			String filename, String c_id, String cmd, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, url, errorListener);
		this.listener = listener;
		try {
			field("api_key", Constants.API_KEY);
			field("cmd", cmd);
			field("c_id", c_id);
			field("user_id", AppPersonalSingaleton.getInstance().userId);
			field("caption", filename);
			// The part header ends with a blank line, so the raw file bytes follow it directly;
			// the closing boundary with two trailing dashes ends the body.
			write("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
					+ filename + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
			body.write(Files.readAllBytes(new File(path).toPath()));
			write("\r\n--" + BOUNDARY + "--\r\n");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void write(String text) throws Exception {
		body.write(text.getBytes("UTF-8"));
	}

	private void field(String name, String value) throws Exception {
		write("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
				+ (value == null ? "" : value) + "\r\n");
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + BOUNDARY;
	}

	@Override
	public byte[] getBody() {
		return body.toByteArray();
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		return Response.success(new String(response.data), HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		listener.onResponse(response);
	}
}
