package BusinessModels;

import org.json.JSONObject;

/**
 * One item of a corner's content: a picture, an audio file, a file or a message. A message also
 * names its sender and receiver, so that a reply can swap them.
 */
public class CornerDataModel {

	public String url, user_id, corner_id, caption, type, user_name, timestamp, text;
	public String sender_id, sender_corner_id, receiver_id, receiver_corner_id;

	public CornerDataModel() {
	}

	public CornerDataModel(JSONObject item) {
		url = item.optString("url");
		user_id = item.optString("user_id");
		corner_id = item.optString("corner_id");
		caption = item.optString("caption");
		type = item.optString("type");
		user_name = item.optString("user_name");
		timestamp = item.optString("timestamp");
		text = item.optString("text");
		sender_id = item.optString("sender_id");
		sender_corner_id = item.optString("sender_corner_id");
		receiver_id = item.optString("receiver_id");
		receiver_corner_id = item.optString("receiver_corner_id");
	}

	public String getSender_id() {
		return sender_id;
	}

	public String getSender_corner_id() {
		return sender_corner_id;
	}

	public String getReceiver_id() {
		return receiver_id;
	}

	public String getReceiver_corner_id() {
		return receiver_corner_id;
	}
}
