/*
 * Supplies the tutorial's pager with one Page fragment for each string in PAGES, each showing its
 * string. getItem builds a new fragment and passes the text in the arguments bundle, and Page
 * reads it back in onCreateView.
 */
package Adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlafen.apppersonal804.R;

/**
 * The three pages of the tutorial.
 */
public class PagerAdapter extends FragmentPagerAdapter {

	static final String[] PAGES = {
			"Log in with your registered email and password to use the corner tools",
			"Create up to 12 corners, rename, delete or lock them with a password",
			"Open a corner to post messages, photos, audio and files" };

	public PagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Page page = new Page();
		Bundle args = new Bundle();
		// Passing the text as a fragment argument lets the system recreate the page with its text.
		args.putString("text", PAGES[position]);
		page.setArguments(args);
		return page;
	}

	@Override
	public int getCount() {
		// The count follows PAGES, so adding a string adds a page.
		return PAGES.length;
	}

	public static class Page extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.tutorial_page, container, false);
			((TextView) view.findViewById(R.id.tutorialtext)).setText(getArguments().getString("text"));
			return view;
		}
	}
}
