/*
 * Mixes instance helpers that use the stored context (fonts, sounds, the admin flag and the device
 * id) with static helpers that take a context or a name.
 */
package Utilities;

import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.TextView;

import com.renlafen.apppersonal804.R;

/**
 * Fonts, sounds, network state, the admin check and the corner name rules.
 */
public class Utils {

	Context context;

	public Utils(Context context) {
		this.context = context;
	}

	private Typeface font() {
		// The typeface is loaded from assets again on every call; no copy is kept.
		return Typeface.createFromAsset(context.getAssets(), "Chococooky.ttf");
	}

	public void ApplyBoldFont(TextView view) {
		view.setTypeface(font(), Typeface.BOLD);
	}

	public void ApplyRegularFont(TextView view) {
		view.setTypeface(font());
	}

	// The app mutes the system stream, so its sounds play on the music stream, MediaPlayer's default.
	private void play(int sound) {
		try {
			MediaPlayer player = MediaPlayer.create(context, sound);
			if (player != null) {
				// Each player releases itself when its sound ends, so every call creates and frees
				// its own player; a null from create plays nothing.
				player.setOnCompletionListener(MediaPlayer::release);
				player.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void playSplashSound() {
		play(R.raw.splash);
	}

	public void playButtonClickSound() {
		play(R.raw.click);
	}

	public void playSwipeSound() {
		play(R.raw.swipe);
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// No active network at all counts as unavailable, the same as one that is not connected.
		return info != null && info.isConnected();
	}

	// The app's admin is the user that its own setting names.
	public static boolean IsAdmin(String userId, Context context) {
		// Calling equals on the resource string means a null userId gives false instead of
		// throwing.
		return context.getString(R.string.admin_user_id).equals(userId);
	}

	public void setAdmin(boolean isAdmin) {
		// commit writes synchronously, so the flag is stored by the time this returns.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean("IsAdmin", isAdmin).commit();
	}

	public static String getAppId(Context context) {
		return context.getPackageName();
	}

	public static String getAppName(Context context) {
		return context.getString(R.string.app_name);
	}

	public String getUniqueID() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String removeCornerFromName(String name) {
		// Removes "corner" as a whole word in any case, then tidies the spaces: "My Corner Notes"
		// becomes "My Notes", and "Cornerstone" is left as it is.
		return name.replaceAll("(?i)\\bcorner\\b", "").trim().replaceAll("\\s+", " ");
	}

	public static String addCornerFromName(String name) {
		// Appends without checking the name, so a name that already ends in Corner gets a second
		// one.
		return name + " Corner";
	}
}
