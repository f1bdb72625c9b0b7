package BusinessModels;

import java.util.ArrayList;

/**
 * Holds the state that the app's screens and tasks share: the logged-in user, the corners, the
 * users to message and the content of the open corner.
 */
public class AppPersonalSingaleton {

	private static AppPersonalSingaleton instance;

	public String userId = "0";
	public boolean isLogin, isAdmin, canDelete, canEdit, isReply;
	public ArrayList<CornerModel> corners = new ArrayList<>();
	public ArrayList<CornerModel> homeCorners = new ArrayList<>();
	public CornerModel ghostCorner;
	public String lati = "0.0", longi = "0.0";
	public int selectedPage, fragmentsCount, cornersLimitPerPage;
	public ArrayList<UserModel> messagingUsers = new ArrayList<>();
	public ArrayList<UserModel> users = new ArrayList<>();
	public int requestTimeOut = 30000;
	public CornerDataModel messageObject;
	public ArrayList<CornerDataModel> cornerDataList = new ArrayList<>();

	public static AppPersonalSingaleton getInstance() {
		if (instance == null)
			instance = new AppPersonalSingaleton();
		return instance;
	}
}
