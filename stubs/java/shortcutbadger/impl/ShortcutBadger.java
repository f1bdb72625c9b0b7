package shortcutbadger.impl;

import android.content.Context;

/**
 * A plain stand-in for the launcher badge library: there is no launcher here, so removing the
 * badge count does nothing.
 */
public class ShortcutBadger {

	public static ShortcutBadger with(Context context) {
		return new ShortcutBadger();
	}

	public void remove() {
	}
}
