/*
 * Shows a guided showcase tutorial over a copy of the home screen. onCreate binds the views and
 * draws the circular user thumbnail. It then clears the single-use record for SHOWCASE_ID and
 * queues ten showcase steps, from the login button to the corners layout. getTutorialColor
 * supplies the mask colour that every step shares through one ShowcaseConfig.
 */
package com.renlafen.apppersonal804;

import TutorialDrawings.MaterialShowcaseSequence;
import TutorialDrawings.MaterialShowcaseView;
import TutorialDrawings.ShowcaseConfig;

import Utilities.ImageUtilities;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MainActivity extends Activity {

	/**
	 * Bound once in onCreate and used as showcase targets. Each id must exist in
	 * activity_main_showcase, because findViewById returns null otherwise and that step gets no
	 * view.
	 */
	TextView cornerTool, editTool, deleteTool;
	ImageView deleteBtn, lockBtn, unlockBtn;
	TextView editBtn;
	RelativeLayout itemcontainer1;
	RelativeLayout  cornerslayoutsdumb, cornerslayoutsdummy ;
	Button  loginBtn;
	ImageView userlogothumb;

	/**
	 * The same key goes to resetSingleUse and to the sequence, so the reset clears the record the
	 * sequence checks.
	 */
	private static final String SHOWCASE_ID = "sequence example";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_showcase);

		cornerTool = (TextView) findViewById(R.id.home_corner);
		editTool = (TextView) findViewById(R.id.home_edit);
		deleteTool = (TextView) findViewById(R.id.home_delete);

		editBtn = (TextView) findViewById(R.id.additional_cornerz_edit1);
		deleteBtn = (ImageView) findViewById(R.id.additional_cornerz_delete1);
		lockBtn = (ImageView) findViewById(R.id.additional_cornerz_corner_lockicon1);
		unlockBtn = (ImageView) findViewById(R.id.additional_cornerz_corner_unlockicon1);
		itemcontainer1 = (RelativeLayout) findViewById(R.id.itemcontainer1);
		cornerslayoutsdumb = (RelativeLayout) findViewById(R.id.cornerslayoutsdumb);
		cornerslayoutsdummy = (RelativeLayout) findViewById(R.id.cornerslayoutsdummy);
		loginBtn = (Button) findViewById(R.id.loginbtnhome);
		userlogothumb = (ImageView) findViewById(R.id.userlogothumb);

		userlogothumb.setImageBitmap(new ImageUtilities(this)
				.getCircularBitmapWithWhiteBorder(
						BitmapFactory.decodeResource(getResources(),
								R.drawable.splashs), 4));
		// Resetting before presentShowcaseSequence means the single-use record never suppresses
		// the sequence, so it plays each time onCreate runs.
		MaterialShowcaseView.resetSingleUse(this, SHOWCASE_ID);
		presentShowcaseSequence();
	}

	/**
	 * Maps one of six palette colours to its tutorial variant by comparing resolved colour ints.
	 * Example: if app_color resolves to the same int as green, the result is tut_green. If two
	 * palette entries share a value, the first matching branch in this order wins.
	 */
	private int getTutorialColor(int color) {
		int tutcolor = 0;
		if (color == getResources().getColor(R.color.red)) {
			tutcolor = getResources().getColor(R.color.tut_red);
		}

		else if (color == getResources().getColor(R.color.green)) {
			tutcolor = getResources().getColor(R.color.tut_green);
		} else if (color == getResources().getColor(R.color.blue)) {
			tutcolor = getResources().getColor(R.color.tut_blue);
		}

		else if (color == getResources().getColor(R.color.purple)) {
			tutcolor = getResources().getColor(R.color.tut_purple);
		}

		else if (color == getResources().getColor(R.color.gold)) {
			tutcolor = getResources().getColor(R.color.tut_gold);
		}

		else if (color == getResources().getColor(R.color.copper)) {
			tutcolor = getResources().getColor(R.color.tut_copper);
		}
		return tutcolor;
	}

	private void presentShowcaseSequence() {
		// Loaded once and passed to every step, so all showcase texts share this asset font.
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"Chococooky.ttf");

		ShowcaseConfig config = new ShowcaseConfig();
		// The mask colour follows app_color, so changing app_color to a value not in getTutorialColor
		// yields 0.
		config.setMaskColor(getTutorialColor(getResources().getColor(
				R.color.app_color)));

		config.setDelay(100L); // delay between each showcase view
		config.setFadeDuration(300L);
		config.setDismissTextColor(Color.parseColor("#000000"));

		// Steps play in the order they are added. Only the final step uses a different dismiss
		// label, "Move To Tools".
		MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this,
				SHOWCASE_ID);

		sequence.setConfig(config);

		sequence.addSequenceItem(
				loginBtn,
				"First login to your App with registered email & password in order to use tools ",
				"I Understand", false, typeface);

		sequence.addSequenceItem(cornerTool,
				"After successful login, You can create corners by touching 'C' icon ",
				"I Understand", false, typeface);

		sequence.addSequenceItem(itemcontainer1,
				"A corner will be created with your specified name ",
				"I Understand", false, typeface);

		sequence.addSequenceItem(editTool,
				"If you like to edit your corner name touch pencil icon ",
				"I Understand", false, typeface);

		sequence.addSequenceItem(
				editBtn,
				"Pencil icon will appear on your corner to edit corner name, touch pencil icon on corner ",
				"I Understand", true, typeface);

		sequence.addSequenceItem(deleteTool,
				"To delete your corner touch on the delete icon ",
				"I Understand", false, typeface);

		sequence.addSequenceItem(deleteBtn,
				"Touch delete icon to delete this corner ", "I Understand",
				true, typeface);

		sequence.addSequenceItem(
				unlockBtn,
				"You can lock your corner to make it secure by touching on lock icon and setting a password ",
				"I Understand", true, typeface);

		sequence.addSequenceItem(lockBtn,
				"When a corner is lock it can not be open without password ",
				"I Understand", false, typeface);

		sequence.addSequenceItem(cornerslayoutsdumb,
				"You can create maximum 16 corners ", "Move To Tools", false,
				typeface);

		// Must come after all addSequenceItem calls and setConfig, since it starts the queue built
		// above.
		sequence.start();
	}

}
