/*
 * Holds the server's base URL, the method names appended to it, and the cmd values sent with
 * corner and upload requests.
 */
package Utilities;

/**
 * The server's address, its methods and the commands that the app sends.
 */
public class Constants {

	// The app's server; the setting "corners.server" points it elsewhere, by default at this machine.
	public static String MAIN_URL = System.getProperty("corners.server", "http://localhost:8804/");

	public static final String LOGIN_METHOD = "login";
	public static final String GET_USERS_METHOD = "users";
	public static final String GET_CORNERS_METHOD = "corners";
	public static final String MANIPULATE_CORNER_METHOD = "corner";
	public static final String UPLOAD_INSTALLED_APPLICATIONS_METHOD = "installed_apps";
	public static final String CORNER_CONTENT_METHOD = "corner_content";
	public static final String GET_CORNER_DATA_METHOD = "corner_data";
	public static final String MESSAGE_SEND_METHOD = "send_message";
	public static final String UPLOAD_TOKEN_METHOD = "device_token";

	/**
	 * Values for the cmd field: the first five act on a corner, and the last four name the kind of
	 * upload, such as UPLOADPIC_CMD in MultipartRequest.
	 */
	public static final String ADD_CMD = "add";
	public static final String EDIT_CMD = "edit";
	public static final String DELETE_CMD = "delete";
	public static final String LOCK_CMD = "lock";
	public static final String UNLOCK_CMD = "unlock";
	public static final String UPLOADMESSAGE_CMD = "message";
	public static final String UPLOADPIC_CMD = "pic";
	public static final String UPLOADAUDIO_CMD = "audio";
	public static final String UPLOADFILE_CMD = "file";

	/**
	 * Sent as api_key by ServerRequest.appRequest and by MultipartRequest.
	 */
	public static final String API_KEY = "cHJzeTEyM3Byc3k";

	public static final String NO_INTERNET_MESSAGE = "No internet connection, please try again";
}
