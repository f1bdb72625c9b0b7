/*
 * Logs in through Home's login dialog and checks the result in the toast, the button text, the
 * token file and the shared sing flags. A successful admin login writes a token whose user id
 * reads back as "1", and a new Home still shows it logged in. Logging out clears the token, the
 * flags and the stored IsAdmin preference. Wrong passwords, users who are not admin and a missing
 * network are all refused.
 */
package com.renlafen.apppersonal804;

import Utilities.Constants;
import Utilities.ReadWriteTokenFile;

import android.preference.PreferenceManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTest {

	void logIn(HomeActivity home, String email, String password) throws Exception {
		click(home.loginbtnhome);
		type(R.id.addcornernameet, email);
		type(R.id.passwordet, password);
		String before = toast();
		click(dialog().findViewById(R.id.donebutton));
		// The wait compares toast() by reference with the value from before the click, not with
		// equals, so it ends once toast() returns a different String object.
		waitFor(() -> toast() != before);
	}

	@Test
	public void adminLogsInAndOut() throws Exception {
		HomeActivity home = home();
		logIn(home, "admin@corners.test", "admin123");
		assertEquals("Login successful", toast());
		assertEquals("Log Out", home.loginbtnhome.getText().toString());
		assertEquals("1", new ReadWriteTokenFile(app).ReadTokenId());
		assertTrue(sing.isAdmin && sing.isLogin);
		// The password goes only where it belongs, not out as the device's token.
		assertFalse(server.deviceTokens.containsValue("admin123"));

		// A new start reads the login back from the token.
		HomeActivity again = home();
		assertEquals("Log Out", again.loginbtnhome.getText().toString());

		click(again.loginbtnhome);
		assertEquals("You are logged out", toast());
		assertEquals("Log In", again.loginbtnhome.getText().toString());
		assertNull(new ReadWriteTokenFile(app).ReadTokenId());
		assertFalse(sing.isAdmin);
		// getBoolean defaults to true here, so this passes only if IsAdmin was stored as false,
		// not merely left unset.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("IsAdmin", true));
	}

	@Test
	public void refusedLoginsWriteNoToken() throws Exception {
		HomeActivity home = home();
		logIn(home, "admin@corners.test", "wrong");
		assertEquals("Invalid email or password", toast());
		logIn(home, "carl@corners.test", "carl123");
		assertEquals("You are not an admin user of this application", toast());
		assertEquals("Log In", home.loginbtnhome.getText().toString());
		assertNull(new ReadWriteTokenFile(app).ReadTokenId());
	}

	@Test
	public void loginWithoutNetworkSaysSo() throws Exception {
		HomeActivity home = home();
		click(home.loginbtnhome);
		// The dialog is opened while online and the network is cut just before Done, so the
		// refusal comes from the login request itself.
		goOffline();
		click(dialog().findViewById(R.id.donebutton));
		waitFor(() -> Constants.NO_INTERNET_MESSAGE.equals(toast()));
	}
}
