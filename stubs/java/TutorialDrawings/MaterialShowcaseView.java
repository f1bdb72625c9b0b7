// Small stand-in for the tutorial-drawing (showcase) library the app uses,
// with only the members the app calls.
package TutorialDrawings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A full-screen overlay with centered text and a dismiss button; its mask color covers everything
 * except, by even-odd fill, the rectangle of the target while that target is visible. With
 * revealTarget the target is made visible until dismissal restores its old visibility. Shown ids
 * are kept as booleans in a private preferences file, and resetSingleUse clears them one id at a
 * time.
 */
public class MaterialShowcaseView extends FrameLayout {
	private static final String PREFS = "showcase_single_use";

	private final View target;
	private final boolean revealTarget;
	private final ShowcaseConfig config;
	private final Runnable onDismiss;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private int oldVisibility;

	MaterialShowcaseView(Context context, View target, String content, String dismissText,
			boolean revealTarget, Typeface typeface, ShowcaseConfig config, Runnable onDismiss) {
		super(context);
		this.target = target;
		this.revealTarget = revealTarget;
		this.config = config;
		this.onDismiss = onDismiss;
		setWillNotDraw(false);
		setClickable(true);
		paint.setColor(config.getMaskColor());
		path.setFillType(Path.FillType.EVEN_ODD);

		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER);
		TextView text = new TextView(context);
		text.setText(content);
		text.setTextColor(0xFFFFFFFF);
		if (typeface != null) {
			text.setTypeface(typeface);
		}
		Button button = new Button(context);
		button.setText(dismissText);
		button.setTextColor(config.getDismissTextColor());
		button.setOnClickListener(v -> dismiss());
		box.addView(text);
		box.addView(button);
		addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	void show(FrameLayout root) {
		if (target != null && revealTarget) {
			oldVisibility = target.getVisibility();
			target.setVisibility(View.VISIBLE);
		}
		root.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setAlpha(0f);
		animate().alpha(1f).setDuration(config.getFadeDuration()).start();
	}

	private void dismiss() {
		animate().cancel();
		ViewGroup parent = (ViewGroup) getParent();
		if (parent != null) {
			parent.removeView(this);
		}
		if (target != null && revealTarget) {
			target.setVisibility(oldVisibility);
		}
		onDismiss.run();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		path.reset();
		path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
		if (target != null && target.getVisibility() == View.VISIBLE) {
			int[] me = new int[2];
			int[] t = new int[2];
			getLocationInWindow(me);
			target.getLocationInWindow(t);
			float l = t[0] - me[0], top = t[1] - me[1];
			path.addRect(l, top, l + target.getWidth(), top + target.getHeight(), Path.Direction.CW);
		}
		canvas.drawPath(path, paint);
	}

	static boolean hasShown(Context context, String id) {
		return prefs(context).getBoolean(id, false);
	}

	static void setShown(Context context, String id) {
		prefs(context).edit().putBoolean(id, true).apply();
	}

	public static void resetSingleUse(Context context, String id) {
		prefs(context).edit().remove(id).apply();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
