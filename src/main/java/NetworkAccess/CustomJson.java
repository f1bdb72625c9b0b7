package NetworkAccess;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * A Volley request that posts a JSON object and answers with one.
 */
public class CustomJson extends JsonObjectRequest {

	public CustomJson(int method, String url, JSONObject params,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, params, listener, errorListener);
	}
}
