package BusinessModels;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * An installed sibling app: its label, package name, launch intent and icon.
 */
public class PInfo {

	private String appname, pname;
	private Intent intent;
	private Drawable icon;

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
}
