/*
 * Exercises Home's corner pager end to end. Admin tools add, rename, lock, unlock and delete
 * corners through the name and password dialog, and each change is checked on screen, in the
 * shared sing state and in what ask("corners") returns. Added corners fill the pages after page 0
 * six to a GridView, and item() builds a tile straight from that grid's adapter. Other tests cover
 * the page dots and back navigation, the name rules, the ghost corner that is stored locked and
 * joins page 0 only once unlocked, and the refusal of every tool to a user who is not admin.
 */
package com.renlafen.apppersonal804;

import Fragments.AdditionalCornerzFragment;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HomeTest extends AppTest {

	/**
	 * Writes each corner's name, then "*" when c_isLocked is exactly "Locked", then ";". So a
	 * locked "Songs Corner" gives "Songs Corner*;" and an empty array gives "".
	 */
	static String names(JSONArray corners) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < corners.length(); i++)
			names.append(corners.optJSONObject(i).optString("c_name")).append(corners.optJSONObject(i)
					.optString("c_isLocked").equals("Locked") ? "*" : "").append(";");
		return names.toString();
	}

	String serverCorners() throws Exception {
		return names(ask("corners").getJSONArray("corners"));
	}

	static GridView page(HomeActivity home, int position) {
		return (GridView) home.findFragmentByPosition(position).getView();
	}

	/**
	 * The grid is measured and laid out at 1000x1000 before its adapter builds a child. Each call
	 * builds a fresh view with no convertView, so the tests fetch the tile again after every
	 * change instead of reusing an old one.
	 */
	static View item(HomeActivity home, int page, int position) throws InterruptedException {
		GridView grid = page(home, page);
		grid.measure(0, 0);
		grid.layout(0, 0, 1000, 1000);
		return grid.getAdapter().getView(position, null, grid);
	}

	void addFromHome(HomeActivity home, String name) throws Exception {
		click(home.corner);
		type(R.id.addcornernameet, name);
		click(dialog().findViewById(R.id.donebutton));
	}

	/**
	 * The cast assumes the dot's background is a ColorDrawable; any other drawable throws
	 * ClassCastException.
	 */
	int dotColor(HomeActivity home, int dot) {
		return ((ColorDrawable) home.mDots[dot].findViewById(R.id.dotbg).getBackground()).getColor();
	}

	@Test
	public void addedCornerShowsOnTheFirstCornerPage() throws Exception {
		loginAsAdmin();
		HomeActivity home = home();
		// With no added corners there is a single page; the first added corner opens a second
		// page.
		assertEquals(1, home.cornerzPagerAdapter.getCount());
		addFromHome(home, "Music");
		waitFor(() -> home.cornerzPagerAdapter.getCount() == 2 && page(home, 1).getCount() == 1);
		// The dialog is given the bare name, and both the tile and the server show it with "
		// Corner" added.
		assertEquals("Music Corner", ((TextView) item(home, 1, 0).findViewById(R.id.additional_cornerz_name1)).getText());
		assertEquals("Music Corner;", serverCorners());
	}

	@Test
	public void sevenCornersMakeTwoPagesWithDotsThatFollowThePage() throws Exception {
		for (int i = 1; i <= 7; i++)
			addCorner("C" + i + " Corner");
		loginAsAdmin();
		HomeActivity home = home();
		// Seven added corners fill page 1 with six and put the seventh on page 2, giving three
		// pages and one dot per page.
		assertEquals(3, home.cornerzPagerAdapter.getCount());
		assertEquals(6, page(home, 1).getCount());
		assertEquals(1, page(home, 2).getCount());
		assertEquals(3, home.mDots.length);
		home.cornerzPager.setCurrentItem(2);
		int appColor = home.getResources().getColor(R.color.app_color);
		// The dot of the current page takes app_color, and the other dots take some other colour.
		assertEquals(appColor, dotColor(home, 2));
		assertTrue(appColor != dotColor(home, 0));
		// Back first steps the pager down one page, here from 2 to 1, and the highlight follows.
		// Two more backs reach page 0 and then finish Home.
		home.onBackPressed();
		assertEquals(1, home.cornerzPager.getCurrentItem());
		assertEquals(appColor, dotColor(home, 1));
		home.onBackPressed();
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void cornerNamesFollowTheRules() throws Exception {
		loginAsAdmin();
		HomeActivity home = home();
		addFromHome(home, "Photographies1");
		// "Photographies1" has 14 characters, one more than allowed. The same dialog stays open,
		// so the blank name is typed into it next and gets its own message.
		assertEquals("Corner name must be less than 14 characters", toast());
		type(R.id.addcornernameet, " ");
		click(dialog().findViewById(R.id.donebutton));
		assertEquals("Please enter corner name", toast());
		// The word "corner" is not counted and comes back once.
		type(R.id.addcornernameet, "Photographies corner");
		click(dialog().findViewById(R.id.donebutton));
		waitFor(() -> home.cornerzPagerAdapter.getCount() == 2);
		assertEquals("Photographies Corner;", serverCorners());
	}

	@Test
	public void renameLockUnlockAndDeleteChangeTheCorner() throws Exception {
		addCorner("Music Corner");
		loginAsAdmin();
		HomeActivity home = home();
		home.cornerzPager.setCurrentItem(1);
		// Edit mode must show each tile's edit icon before that icon can open the rename dialog.
		click(home.edit);
		View music = item(home, 1, 0);
		assertEquals(View.VISIBLE, music.findViewById(R.id.additional_cornerz_edit1).getVisibility());
		click(music.findViewById(R.id.additional_cornerz_edit1));
		type(R.id.addcornernameet, "Songs");
		click(dialog().findViewById(R.id.donebutton));
		waitFor(() -> sing.corners.get(0).getC_name().equals("Songs Corner"));

		// On an unlocked corner, the unlock icon opens a password dialog that locks the corner.
		// The lock icon below later unlocks it with the same password.
		click(item(home, 1, 0).findViewById(R.id.additional_cornerz_corner_unlockicon1));
		type(R.id.addcornernameet, "pw");
		click(dialog().findViewById(R.id.donebutton));
		waitFor(() -> sing.corners.get(0).getC_isLocked().equals("Locked"));
		assertEquals("Songs Corner*;", serverCorners());
		// A locked corner opens only with its password.
		click(item(home, 1, 0));
		type(R.id.addcornernameet, "nope");
		click(dialog().findViewById(R.id.donebutton));
		assertEquals("Wrong password", toast());
		click(item(home, 1, 0));
		type(R.id.addcornernameet, "pw");
		click(dialog().findViewById(R.id.donebutton));
		// The right password starts the corner screen and passes the corner's id in the cornerId
		// extra.
		assertEquals(sing.corners.get(0).getC_id(), Shadows.shadowOf(home).getNextStartedActivity().getStringExtra("cornerId"));

		click(item(home, 1, 0).findViewById(R.id.additional_cornerz_corner_lockicon1));
		type(R.id.addcornernameet, "pw");
		click(dialog().findViewById(R.id.donebutton));
		waitFor(() -> sing.corners.get(0).getC_isLocked().equals("Unlocked"));

		// Delete mode followed by the tile's delete icon removes the corner; with none left, the
		// pager falls back to a single page.
		click(home.delete);
		click(item(home, 1, 0).findViewById(R.id.additional_cornerz_delete1));
		waitFor(() -> sing.corners.isEmpty());
		assertEquals("", serverCorners());
		assertEquals(1, home.cornerzPagerAdapter.getCount());
	}

	@Test
	public void ghostCornerUnlocksWithItsPasswordAndLocksWhenHomeCloses() throws Exception {
		loginAsAdmin();
		HomeActivity home = home();
		// The first press creates the ghost from a name and a password and stores it locked. The
		// second press asks only for the password and, when it matches, adds the ghost to the home
		// corners as the fourth tile of page 0.
		click(home.home_ghost);
		type(R.id.addcornernameet, "Secret");
		type(R.id.passwordet, "pw");
		click(dialog().findViewById(R.id.donebutton));
		waitFor(() -> sing.ghostCorner != null);
		assertEquals("Locked", ask("corners").getJSONObject("ghost_corner").getString("c_isLocked"));

		click(home.home_ghost);
		type(R.id.passwordet, "pw");
		click(dialog().findViewById(R.id.donebutton));
		waitFor(() -> sing.homeCorners.contains(sing.ghostCorner));
		assertEquals("Secret", ((TextView) item(home, 0, 3).findViewById(R.id.additional_cornerz_name1)).getText());

		// Destroying Home must lock the ghost again on the server.
		home.finish();
		home.onDestroy();
		waitFor(() -> {
			try {
				return ask("corners").getJSONObject("ghost_corner").getString("c_isLocked").equals("Locked");
			} catch (Exception e) {
				return false;
			}
		});
	}

	@Test
	public void onlyTheAdminCanUseTheTools() throws Exception {
		// Without loginAsAdmin, each tool shows the same refusal and leaves both edit and delete
		// mode off.
		HomeActivity home = home();
		for (View tool : new View[] { home.corner, home.edit, home.delete }) {
			click(tool);
			assertEquals("Only admin user can use this tool", toast());
		}
		assertFalse(sing.canEdit || sing.canDelete);
	}
}
