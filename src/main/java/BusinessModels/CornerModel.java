/*
 * Reads one corner from a server JSON object into read-only string fields. Missing keys become
 * empty strings, except the lock state, which defaults to "Unlocked", and is_ghost, which defaults
 * to "0".
 */
package BusinessModels;

import org.json.JSONObject;

public class CornerModel {

	private String c_id, c_name, c_isLocked, password, is_ghost;

	public CornerModel(JSONObject corner) {
		c_id = corner.optString("c_id");
		c_name = corner.optString("c_name");
		c_isLocked = corner.optString("c_isLocked", "Unlocked");
		password = corner.optString("password");
		is_ghost = corner.optString("is_ghost", "0");
	}

	public String getC_id() {
		return c_id;
	}

	public String getC_name() {
		return c_name;
	}

	public String getC_isLocked() {
		return c_isLocked;
	}

	public String getPassword() {
		return password;
	}

	public String getIs_ghost() {
		return is_ghost;
	}
}
