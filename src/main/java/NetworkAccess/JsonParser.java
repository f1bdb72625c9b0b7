/*
 * Turns server JSON into models. parseCorners writes three fields of AppPersonalSingaleton, while
 * the other two methods return new lists. Absent arrays become empty lists rather than errors.
 */
package NetworkAccess;

import BusinessModels.AppPersonalSingaleton;
import BusinessModels.CornerDataModel;
import BusinessModels.CornerModel;
import BusinessModels.UserModel;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the server's answers into the app's models.
 */
public class JsonParser {

	Context context;

	public JsonParser(Context context) {
		this.context = context;
	}

	/**
	 * A null array, which optJSONArray gives for an absent key, yields an empty list; each element
	 * goes to CornerModel exactly as optJSONObject returns it.
	 */
	private static ArrayList<CornerModel> corners(JSONArray array) {
		ArrayList<CornerModel> list = new ArrayList<>();
		for (int i = 0; array != null && i < array.length(); i++)
			list.add(new CornerModel(array.optJSONObject(i)));
		return list;
	}

	// Fills the home corners, the corners and the ghost corner; an unlocked ghost corner shows
	// among the home corners. An empty or broken answer leaves them as they are.
	public void parseCorners(String json) {
		if (json.isEmpty())
			return;
		try {
			JSONObject object = new JSONObject(json);
			AppPersonalSingaleton sing = AppPersonalSingaleton.getInstance();
			// The home list is rebuilt before the ghost corner is added to it, so an unlocked
			// ghost corner is always its last item; "UNLOCKED" also matches, because the compare
			// ignores case.
			sing.homeCorners = corners(object.optJSONArray("home_corners"));
			sing.corners = corners(object.optJSONArray("corners"));
			JSONObject ghost = object.optJSONObject("ghost_corner");
			sing.ghostCorner = ghost == null ? null : new CornerModel(ghost);
			if (ghost != null && sing.ghostCorner.getC_isLocked().equalsIgnoreCase("unlocked"))
				sing.homeCorners.add(sing.ghostCorner);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ArrayList<UserModel> parseMessageUsers(String json) {
		ArrayList<UserModel> users = new ArrayList<>();
		try {
			// getJSONArray throws when "users" is absent, so such an answer, like unparsable text,
			// returns whatever users were added before the failure.
			JSONArray array = new JSONObject(json).getJSONArray("users");
			for (int i = 0; i < array.length(); i++)
				users.add(new UserModel(array.getJSONObject(i)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return users;
	}

	public ArrayList<CornerDataModel> parseCornerData(JSONObject object) {
		ArrayList<CornerDataModel> items = new ArrayList<>();
		// Unlike parseCorners, this takes an already parsed object and catches nothing; an absent
		// "data" array gives an empty list.
		JSONArray array = object.optJSONArray("data");
		for (int i = 0; array != null && i < array.length(); i++)
			items.add(new CornerDataModel(array.optJSONObject(i)));
		return items;
	}
}
