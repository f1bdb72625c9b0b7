/*
 * Checks app helpers without a screen: corner-name trimming, the token file's "token.userId"
 * format with the admin check, and how JsonParser fills sing from the corners JSON.
 */
package com.renlafen.apppersonal804;

import NetworkAccess.JsonParser;

import Utilities.ReadWriteTokenFile;
import Utilities.Utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RulesTest extends AppTest {

	@Test
	public void cornerWordIsTakenOffAndPutBackOnce() {
		// Removal ignores case and also works in the middle of a name, but only on the whole word,
		// so "Cornerstone" is kept. Adding puts back exactly one " Corner".
		assertEquals("Music", Utils.removeCornerFromName("Music CORNER"));
		assertEquals("My Music", Utils.removeCornerFromName("My corner Music"));
		assertEquals("Cornerstone", Utils.removeCornerFromName("Cornerstone"));
		assertEquals("Music Corner", Utils.addCornerFromName(Utils.removeCornerFromName("Music Corner")));
	}

	@Test
	public void tokenFileHoldsTokenAndUserId() {
		ReadWriteTokenFile file = new ReadWriteTokenFile(app);
		assertNull(file.ReadTokenId());
		// "a1b2.15" splits at the dot into token "a1b2" and user id "15". After deleteFile, both
		// reads return null.
		file.WriteToken("a1b2.15");
		assertEquals("15", file.ReadTokenId());
		assertEquals("a1b2", file.ReadTokenOnly());
		assertTrue(Utils.IsAdmin("1", app));
		assertFalse(Utils.IsAdmin("15", app));
		file.deleteFile();
		assertNull(file.ReadTokenOnly());
	}

	@Test
	public void onlyAnUnlockedGhostCornerJoinsTheHomeCorners() {
		JsonParser parser = new JsonParser(app);
		String corners = "{\"home_corners\":[{\"c_id\":\"1\",\"c_name\":\"Home Corner\"}],\"corners\":[],"
				+ "\"ghost_corner\":{\"c_id\":\"9\",\"c_name\":\"Secret\",\"c_isLocked\":\"%s\",\"is_ghost\":\"1\"}}";
		// A locked ghost is kept in sing.ghostCorner but not added to the home corners, which stay
		// at one. An unlocked ghost is appended, and an empty string leaves the lists as they were
		// instead of clearing them.
		parser.parseCorners(String.format(corners, "Locked"));
		assertEquals(1, sing.homeCorners.size());
		assertEquals("9", sing.ghostCorner.getC_id());
		parser.parseCorners(String.format(corners, "Unlocked"));
		assertEquals(2, sing.homeCorners.size());
		parser.parseCorners("");
		assertEquals(2, sing.homeCorners.size());
	}
}
