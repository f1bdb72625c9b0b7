package Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Home's pages: the home corners' page, then a page for each six corners.
 */
public class CornerzPagerAdapter extends FragmentPagerAdapter {

	private static long generation;
	private final ArrayList<Fragment> fragments;
	private final long firstId;

	public CornerzPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
		// Each new set of pages gets ids of its own, so that the pager shows these fragments
		// instead of finding the earlier set's under the same tags.
		firstId = ++generation * 1000;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public long getItemId(int position) {
		return firstId + position;
	}
}
