/*
 * Writes "no" under isFirstTimemain as soon as the screen opens, so the flag is set even if the
 * user leaves without choosing. Three buttons open a tutorial screen on top of the intro, and the
 * fourth opens Home.
 */
package com.renlafen.apppersonal804;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

/**
 * The first run's intro: it marks the intro seen and opens the tutorials or Home.
 */
public class MainIntroActivity extends PrsyBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_intro);
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putString("isFirstTimemain", "no").commit();
		for (int id : new int[] { R.id.introtutorial, R.id.introhometutorial,
				R.id.introcornertutorial, R.id.introstart })
			findViewById(id).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.introtutorial:
			startActivity(new Intent(this, TutorialActivity.class));
			break;
		case R.id.introhometutorial:
			startActivity(new Intent(this, MainActivity.class));
			break;
		case R.id.introcornertutorial:
			startActivity(new Intent(this, InsideCornerActivity.class));
			break;
		// Any other view, which here can only be introstart, opens Home and closes the intro so
		// that Back does not return to it.
		default:
			startActivity(new Intent(this, HomeActivity.class));
			finish();
		}
	}
}
