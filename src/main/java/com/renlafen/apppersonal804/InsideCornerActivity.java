/*
 * Shows a screen inside a corner and walks the user through its tools with a four-step showcase
 * sequence. onCreate looks up the arrow, tools layout, photo button and image, picks an arrow icon
 * for the app color, then clears the sequence's single-use record so the tutorial shows on every
 * launch. The mask color comes from getTutorialColor, which maps the app color to its tutorial
 * shade.
 */
package com.renlafen.apppersonal804;

import TutorialDrawings.MaterialShowcaseSequence;
import TutorialDrawings.MaterialShowcaseView;
import TutorialDrawings.ShowcaseConfig;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InsideCornerActivity extends Activity {
    TextView photoBtn;
    ImageView pinto_ki_photo, slidearrow;
    LinearLayout toolsLayout;
    /**
     * Key for the showcase sequence; resetSingleUse uses the same key, so the sequence is never
     * treated as already seen.
     */
    private static final String SHOWCASE_ID = "sequence example";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inside_corner);
        toolsLayout = (LinearLayout) findViewById(R.id.toolsbukhar);
        slidearrow = (ImageView) findViewById(R.id.slidearrow);
        photoBtn = (TextView) findViewById(R.id.pic);

        pinto_ki_photo = (ImageView) findViewById(R.id.pinto_image);

        setArrowIcon(getResources().getColor(R.color.app_color));

        MaterialShowcaseView.resetSingleUse(this, SHOWCASE_ID);
        presentShowcaseSequence();

    }

    /**
     * Matches the color against the red, green, blue and purple resources; any other color leaves
     * the arrow image from the layout.
     */
    private void setArrowIcon(int color) {
        if (color == getResources().getColor(R.color.red)) {
            slidearrow.setImageResource(R.drawable.upparrowberg);
        } else if (color == getResources().getColor(R.color.green))
            slidearrow.setImageResource(R.drawable.upparrowg);

        else if (color == getResources().getColor(R.color.blue))
            slidearrow.setImageResource(R.drawable.upparrowb);

        else if (color == getResources().getColor(R.color.purple))
            slidearrow.setImageResource(R.drawable.upparrowp);

    }

    /**
     * Maps each of six theme colors to its tutorial variant and returns 0 when none match.
     */
    private int getTutorialColor(int color) {
        int tutcolor = 0;
        if (color == getResources().getColor(R.color.red)) {
            tutcolor = getResources().getColor(R.color.tut_red);
        } else if (color == getResources().getColor(R.color.green))
            tutcolor = getResources().getColor(R.color.tut_green);

        else if (color == getResources().getColor(R.color.blue))
            tutcolor = getResources().getColor(R.color.tut_blue);

        else if (color == getResources().getColor(R.color.purple))
            tutcolor = getResources().getColor(R.color.tut_purple);
        else if (color == getResources().getColor(R.color.gold))
            tutcolor = getResources().getColor(R.color.tut_gold);
        else if (color == getResources().getColor(R.color.copper))
            tutcolor = getResources().getColor(R.color.tut_copper);
        return tutcolor;
    }

    /**
     * Each step waits 100 ms and fades over 300 ms in the Chococooky font; the steps point in turn
     * at the slide arrow, the tools, the photo button and the image, and only the last one's
     * button reads "Finish".
     */
    private void presentShowcaseSequence() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "Chococooky.ttf");
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(100);
        config.setMaskColor(getTutorialColor(getResources().getColor(R.color.app_color)));
        config.setFadeDuration(300);

        config.setDismissTextColor(Color.parseColor("#000000"));

        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, SHOWCASE_ID);

        sequence.setConfig(config);

        sequence.addSequenceItem(slidearrow,
                "Slide up to access multiple tools in order to post contents in this corner ", "I Understand", false, typeface);

        sequence.addSequenceItem(toolsLayout,
                "Here we can use tools like Message, Photo, Video, Audio & Post ", "I Understand", false, typeface);
        sequence.addSequenceItem(photoBtn,
                "For simple post touch 'Photo' & post photos from gallery or camera ", "I Understand", false, typeface);
        sequence.addSequenceItem(pinto_ki_photo,
                "Great! You have learned the basic use of your App, Lets start using tools ", "Finish", false, typeface);
        sequence.start();
    }
}
