package BusinessModels;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A user of a sibling app, with the corners that a message to that user can be sent to.
 */
public class UserModel {

	private String user_id, user_name;
	private ArrayList<CornerModel> corners = new ArrayList<>();

	public UserModel(JSONObject user) {
		user_id = user.optString("user_id");
		user_name = user.optString("user_name");
		JSONArray cornersArray = user.optJSONArray("corners");
		for (int i = 0; cornersArray != null && i < cornersArray.length(); i++)
			corners.add(new CornerModel(cornersArray.optJSONObject(i)));
	}

	public String getUser_id() {
		return user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public ArrayList<CornerModel> getCorners() {
		return corners;
	}
}
