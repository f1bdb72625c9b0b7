package NetworkAccess;

import BusinessModels.AppPersonalSingaleton;

import Utilities.Constants;
import Utilities.Utils;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A blocking POST of the added params, as a JSON object, to one of the server's methods.
 */
public class ServerRequest {

	String url;
	JSONObject params = new JSONObject();
	Map<String, String> headers = new LinkedHashMap<>();

	public ServerRequest(String url) {
		this.url = url;
	}

	// A request to a server method that names the API key, this app and the user, as JSON.
	public static ServerRequest appRequest(Context context, String method) {
		ServerRequest client = new ServerRequest(Constants.MAIN_URL + method);
		client.addParam("api_key", Constants.API_KEY);
		client.addParam("app_id", Utils.getAppId(context));
		client.addParam("user_id", AppPersonalSingaleton.getInstance().userId);
		client.addHeader("content-type", "application/json");
		return client;
	}

	public void addParam(String name, Object value) {
		try {
			params.put(name, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	// Returns the response body, or null when the request fails.
	public String executePost() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			for (Map.Entry<String, String> header : headers.entrySet())
				connection.setRequestProperty(header.getKey(), header.getValue());
			try (OutputStream out = connection.getOutputStream()) {
				out.write(params.toString().getBytes("UTF-8"));
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = connection.getInputStream()) {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0; )
					body.write(buffer, 0, n);
			}
			return body.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
