/*
 * Entry screen that starts background loads, works out login state and routes on after an
 * animation. onCreate launches GetUsersAsyncTask and GetInstalledPrsyApplications, then
 * setUserType fills the singleton from the stored token. The fade-out plays the splash sound when
 * it starts. When it ends, it opens HomeActivity or MainIntroActivity and finishes this activity.
 */
package com.renlafen.apppersonal804;

import CalvoTra.GetUsersAsyncTask;

import ElraRen.GetInstalledPrsyApplications;

import BusinessModels.AppPersonalSingaleton;

import Utilities.ImageUtilities;
import Utilities.ReadWriteTokenFile;
import Utilities.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class SplashActivity extends PrsyBaseActivity {

	AppPersonalSingaleton sing;
	Utils utils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		// Both tasks are only started here. Nothing in this class waits for them before routing.
		new GetUsersAsyncTask(SplashActivity.this).execute();

		new GetInstalledPrsyApplications(SplashActivity.this,
				false, null, false).execute();

		// sing and utils must be set before setUserType and the animation, which use them.
		sing = AppPersonalSingaleton.getInstance();
		utils = new Utils(SplashActivity.this);

		setUserType();
		ImageViewAnimatedChange(SplashActivity.this,
				(ImageView) findViewById(R.id.splashicon), null);

		((ImageView) findViewById(R.id.splashicon))
				.setImageBitmap(new ImageUtilities(this)
						.getCircularBitmapWithWhiteBorder(BitmapFactory
								.decodeResource(getResources(),
										R.drawable.splashb), 5));
	}

	private void setUserType() {
		AppPersonalSingaleton.getInstance().userId = new ReadWriteTokenFile(
				this).ReadTokenId();
		// A stored token means logged in, and the admin flag is derived from it. With no token the
		// user id becomes "0".
		if (AppPersonalSingaleton.getInstance().userId != null) {
			sing.isLogin = true;
			AppPersonalSingaleton.getInstance().isAdmin = Utils.IsAdmin(
					AppPersonalSingaleton.getInstance().userId, this);
		} else {
			sing.isLogin = false;
			AppPersonalSingaleton.getInstance().userId = "0";
		}
	}

	public void ImageViewAnimatedChange(Context c, final ImageView imageView,
			final Bitmap new_image) {
		final Animation anim_out = AnimationUtils.loadAnimation(c,
				R.animator.fadeout);
		anim_out.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				utils.playSplashSound();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(SplashActivity.this);
				// Defaults to "yes", so a user who is not logged in and has no saved value sees
				// the intro.
				String restoredText = prefs.getString("isFirstTimemain", "yes");

				// Example: a logged-in user goes to HomeActivity even if the preference is "yes".
				// Both branches call finish, so back does not return here.
				if (restoredText.equals("no") || sing.isLogin) {
					startActivity(new Intent(SplashActivity.this,
							HomeActivity.class));
					finish();
				} else {
					startActivity(new Intent(SplashActivity.this,
							MainIntroActivity.class));
					finish();
				}
			}
		});
		imageView.startAnimation(anim_out);
	}

	@Override
	public void onBackPressed() {
		utils.playButtonClickSound();
		super.onBackPressed();
	}
}
