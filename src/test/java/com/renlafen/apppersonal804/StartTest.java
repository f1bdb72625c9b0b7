/*
 * Starts the app from its launcher intent and checks which screen comes first. On a first run that
 * is the intro, which stores isFirstTimemain as "no" so the next start opens Home; with a stored
 * login it is Home directly. Each intro button starts a tutorial or Home, and the texts on screen
 * are read from the decor view through StartApp.visibleTexts.
 */
package com.renlafen.apppersonal804;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

	Activity start() throws Exception {
		return StartApp.runOn(StartApp.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
	}

	static List<String> texts(Activity activity) {
		return StartApp.visibleTexts(activity.getWindow().getDecorView());
	}

	Activity open(Activity intro, int button) throws Exception {
		click(intro.findViewById(button));
		// Clicks an intro button and launches whatever activity that click started next.
		return StartApp.runOn(StartApp.launch(Shadows.shadowOf(intro).getNextStartedActivity()));
	}

	@Test
	public void firstRunShowsTheIntroThenHome() throws Exception {
		assertTrue(start() instanceof MainIntroActivity);
		assertEquals("no", PreferenceManager.getDefaultSharedPreferences(app).getString("isFirstTimemain", ""));
		Activity home = start();
		assertTrue(texts(home).containsAll(List.of("Log In", "Home Corner", "Family Corner", "Friends Corner")));
	}

	@Test
	public void aStoredTokenSkipsTheIntro() throws Exception {
		loginAsAdmin();
		assertTrue(start() instanceof HomeActivity);
	}

	@Test
	public void theIntroOpensEachTutorial() throws Exception {
		Activity intro = start();
		Activity tutorial = open(intro, R.id.introtutorial);
		((ViewPager) tutorial.findViewById(R.id.vpPager)).setCurrentItem(1);
		int[] dots = new int[3];
		for (int i = 0; i < 3; i++)
			dots[i] = ((ColorDrawable) ((TutorialActivity) tutorial).mDots[i].findViewById(R.id.dotbg).getBackground()).getColor();
		assertEquals(Color.parseColor("#0B74A1"), dots[1]);
		assertTrue(dots[0] == dots[2] && dots[0] != dots[1]);

		Activity homeTutorial = open(intro, R.id.introhometutorial);
		List<String> shown = texts(homeTutorial);
		assertTrue(shown.contains("First login to your App with registered email & password in order to use tools "));
		assertTrue(shown.contains("I Understand"));
		// The dismiss button is found by its text among the content's touchable views.
		Button understood = null;
		for (View view : homeTutorial.findViewById(android.R.id.content).getTouchables())
			if (view instanceof Button && ((Button) view).getText().equals("I Understand"))
				understood = (Button) view;
		click(understood);
		// Dismissing the first tip must bring up the next tip's text after an idle.
		StartApp.idle(300);
		assertTrue(texts(homeTutorial).contains("After successful login, You can create corners by touching 'C' icon "));

		Activity cornerTutorial = open(intro, R.id.introcornertutorial);
		assertTrue(texts(cornerTutorial).contains("Slide up to access multiple tools in order to post contents in this corner "));

		// The start button opens Home and finishes the intro, so back from Home does not return to
		// it.
		assertTrue(open(intro, R.id.introstart) instanceof HomeActivity);
		assertTrue(intro.isFinishing());
	}
}
