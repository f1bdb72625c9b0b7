/*
 * Drives a corner screen under Robolectric: a corner is opened by clicking its tile on Home's
 * pager, then each upload tool is clicked and the picker's start-for-result intent is answered
 * with a file URI, as if the user had chosen that file. Uploads are checked twice: the corner's
 * list, whose adapter count must grow by one per pick, and the data that ask returns for the
 * corner's id, item by item in pick order. A second test cuts the network and expects every tool
 * to toast the no-internet message with no dialog left showing.
 */
package com.renlafen.apppersonal804;

import Utilities.Constants;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ListView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CornerContentTest extends AppTest {

	/** Opens the corner at that place of that page, from Home. */
	PersonalCornerzActivity openCorner(HomeActivity home, int page, int position) throws Exception {
		home.cornerzPager.setCurrentItem(page);
		HomeTest.item(home, page, position).performClick();
		PersonalCornerzActivity corner = (PersonalCornerzActivity) StartApp.launch(
				Shadows.shadowOf(home).getNextStartedActivity());
		StartApp.idle(300);
		return corner;
	}

	/** Picks the file with the tool, as the picker would answer. */
	static void pick(PersonalCornerzActivity corner, int tool, File file) throws Exception {
		corner.findViewById(tool).performClick();
		ShadowActivity shadow = Shadows.shadowOf(corner);
		// getNextStartedActivityForResult takes the intent the tool sent, and receiveResult
		// delivers RESULT_OK with the file URI back to the corner. If the tool started nothing,
		// the field access on the null result throws.
		Intent picker = shadow.getNextStartedActivityForResult().intent;
		shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	static int listed(PersonalCornerzActivity corner) {
		ListView list = (ListView) corner.findViewById(R.id.cornerdatalist);
		// A list that has no adapter yet counts as zero items, so waits can poll before the first
		// upload arrives.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	File file(String name, byte[] bytes) throws Exception {
		File file = new File(app.getExternalFilesDir(null), name);
		Files.write(file.toPath(), bytes);
		return file;
	}

	/**
	 * Writes a real, decodable 40x30 image filled with one colour, compressed as JPEG at quality
	 * 90.
	 */
	File jpeg(String name, int color) throws Exception {
		File file = new File(app.getExternalFilesDir(null), name);
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	@Test
	public void photosAudioAndFilesUploadToTheCorner() throws Exception {
		addCorner("Music Corner");
		loginAsAdmin();
		HomeActivity home = home();
		PersonalCornerzActivity corner = openCorner(home, 1, 0);
		assertEquals(sing.corners.get(0).getC_id(), corner.cornerId);
		// The files are two photos, a sound copied from the app's raw click resource and a text
		// file. tools pairs one button with each file, so both arrays must keep the same order and
		// length.
		File[] files = { jpeg("beach.jpg", Color.BLUE), jpeg("hill.jpg", Color.GREEN),
				file("song.wav", Files.readAllBytes(new File("src/main/res/raw/click.wav").toPath())),
				file("notes.txt", "to do".getBytes()) };
		int[] tools = { R.id.photobutton, R.id.photobutton, R.id.audiobutton, R.id.filebutton };
		for (int i = 0; i < files.length; i++) {
			pick(corner, tools[i], files[i]);
			// i is copied into a local that never changes, because the lambda can only capture
			// effectively final variables.
			int count = i + 1;
			waitFor(() -> listed(corner) == count);
		}
		JSONArray held = ask("corner_data", "c_id", corner.cornerId).getJSONArray("data");
		String[] types = { "pic", "pic", "audio", "file" };
		// The stored items come back in upload order, so index i of data lines up with files[i]
		// and types[i].
		for (int i = 0; i < types.length; i++) {
			assertEquals(types[i], held.getJSONObject(i).getString("type"));
			assertEquals(files[i].getName(), held.getJSONObject(i).getString("file_name"));
		}
		// The photo only has to be non-empty, while the text and audio sizes must equal the local
		// file lengths exactly.
		assertTrue(held.getJSONObject(0).getLong("size") > 0);
		assertEquals(files[3].length(), held.getJSONObject(3).getLong("size"));
		assertEquals(files[2].length(), held.getJSONObject(2).getLong("size"));

		// The uploads must stay bound to the first added corner's id: the corner at page 0,
		// position 0 must list nothing.
		PersonalCornerzActivity other = openCorner(home, 0, 0);
		StartApp.idle(500);
		assertEquals(0, listed(other));
	}

	@Test
	public void toolsWithoutNetworkSaySo() throws Exception {
		HomeActivity home = home();
		PersonalCornerzActivity corner = openCorner(home, 0, 0);
		// The corner is opened while online, so only the tools' own requests meet the missing
		// network.
		goOffline();
		int[] tools = { R.id.photobutton, R.id.audiobutton, R.id.filebutton };
		for (int tool : tools) {
			pick(corner, tool, jpeg("x.jpg", Color.RED));
			// Every tool must fall back to the same toast text, and the dialog returned by
			// dialog() must not be showing.
			waitFor(() -> Constants.NO_INTERNET_MESSAGE.equals(toast()));
			assertFalse(dialog().isShowing());
			// Clearing the toasts keeps the next tool's wait from passing on the previous tool's
			// toast.
			org.robolectric.shadows.ShadowToast.reset();
		}
	}
}
