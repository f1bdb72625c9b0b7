/*
 * Shared lifecycle base for screens such as the splash and message lists. It sets the mute after
 * super.onResume and clears it before super.onPause and super.onDestroy. Any failure from
 * AudioManager only prints a stack trace and never interrupts the lifecycle call.
 */
package com.renlafen.apppersonal804;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;

/**
 * Mutes the system sound stream while any subclass is resumed and unmutes it on pause and on
 * destroy.
 */
public class PrsyBaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
		((AudioManager) getSystemService(AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_SYSTEM, true);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		try {
			((AudioManager) getSystemService(AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_SYSTEM, false);
		}catch (Exception e){
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		try {
			((AudioManager) getSystemService(AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_SYSTEM, false);
		}catch (Exception e){
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
