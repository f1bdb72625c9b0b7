/*
 * Paged tutorial with a row of dot indicators. onCreate fills a ViewPager from PagerAdapter and
 * inflates one dot view per page. It highlights the dot at the singleton's selectedPage, and a
 * page listener moves the highlight and plays a swipe sound. It repeats the system-stream mute
 * handling of PrsyBaseActivity because it extends FragmentActivity instead. Failures there are
 * silently ignored.
 */
package com.renlafen.apppersonal804;

import Adapters.PagerAdapter;

import BusinessModels.AppPersonalSingaleton;

import Utilities.Utils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TutorialActivity extends FragmentActivity {

	Utils utils;
	TextView titletext;
	View[] mDots;
	TextView[] mDotsText;
	private int mDotsCount;
	private LinearLayout mDotsLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tutorial);
		utils = new Utils(TutorialActivity.this);
		titletext = (TextView) findViewById(R.id.titletext);
		String fontPath = "Chococooky.ttf";
		Typeface title = Typeface.createFromAsset(getAssets(), fontPath);
		titletext.setTypeface(title);
		// ViewPager
		ViewPager vpPager = (ViewPager) findViewById(R.id.vpPager);
		PagerAdapter adapterViewPager = new PagerAdapter(getSupportFragmentManager());
		vpPager.setAdapter(adapterViewPager);

		// Keeps up to four pages on each side of the current one alive instead of recreating them
		// on swipe.
		vpPager.setOffscreenPageLimit(4);

		mDotsLayout = (LinearLayout) findViewById(R.id.image_count);
		// One dot a page: onPageSelected indexes mDots by page position.
		mDotsCount = adapterViewPager.getCount();
		mDotsText = new TextView[mDotsCount];
		mDots = new View[mDotsCount];
		// Clearing first keeps the dot count equal to the page count if the layout already holds
		// children.
		mDotsLayout.removeAllViews();
		for (int i = 0; i < mDotsCount; i++) {
			View vg = LayoutInflater.from(this).inflate(R.layout.dotslayout, null);
			vg.findViewById(R.id.dotbg).setBackgroundColor(getResources().getColor(R.color.border_color));
			mDots[i] = vg;
			mDotsLayout.addView(vg);
		}

		// selectedPage must lie in 0 to mDotsCount - 1, or this index throws.
		mDots[AppPersonalSingaleton.getInstance().selectedPage].findViewById(R.id.dotbg).setBackgroundColor(Color.parseColor("#0B74A1"));
		vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int pos) {
				utils.playSwipeSound();
				// Resets every dot before highlighting pos, so exactly one dot is highlighted
				// after each selection.
				for (int i = 0; i < mDotsCount; i++) {
					mDots[i].findViewById(R.id.dotbg).setBackgroundColor(getResources().getColor(R.color.border_color));
				}
				mDots[pos].findViewById(R.id.dotbg).setBackgroundColor(Color.parseColor("#0B74A1"));
			}
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Same mute and unmute pairing as PrsyBaseActivity, but exceptions are swallowed without
		// logging.
		try {
			((AudioManager) getSystemService(AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_SYSTEM, true);
		}catch (Exception e){
		}
	}

	@Override
	protected void onPause() {
		try {
			((AudioManager) getSystemService(AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_SYSTEM, false);
		}catch (Exception e){
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		try {
			((AudioManager) getSystemService(AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_SYSTEM, false);
		}catch (Exception e){
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// A new Utils is made here although the utils field already holds one.
		new Utils(TutorialActivity.this).playButtonClickSound();
		super.onBackPressed();
	}

}
