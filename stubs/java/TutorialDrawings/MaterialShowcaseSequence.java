// Small stand-in for the tutorial-drawing (showcase) library the app uses,
// with only the members the app calls.
package TutorialDrawings;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows items one by one over the content view, each the config's delay after the last one is
 * dismissed; finishing all of them marks the id shown, so later starts do nothing.
 */
public class MaterialShowcaseSequence {
	private final Activity activity;
	private final String id;
	private ShowcaseConfig config = new ShowcaseConfig();
	private final List<Object[]> items = new ArrayList<>();
	private int index;

	public MaterialShowcaseSequence(Activity activity, String id) {
		this.activity = activity;
		this.id = id;
	}

	public void setConfig(ShowcaseConfig config) {
		this.config = config != null ? config : new ShowcaseConfig();
	}

	public MaterialShowcaseSequence addSequenceItem(View target, String content, String dismissText,
			boolean revealTarget, Typeface typeface) {
		items.add(new Object[] { target, content, dismissText, revealTarget, typeface });
		return this;
	}

	public void start() {
		if (items.isEmpty() || MaterialShowcaseView.hasShown(activity, id)) {
			return;
		}
		index = 0;
		showItem();
	}

	private void showItem() {
		Object[] it = items.get(index);
		FrameLayout root = activity.findViewById(android.R.id.content);
		MaterialShowcaseView view = new MaterialShowcaseView(activity, (View) it[0], (String) it[1],
				(String) it[2], (Boolean) it[3], (Typeface) it[4], config, () -> onDismissed(root));
		view.show(root);
	}

	private void onDismissed(View root) {
		index++;
		if (index < items.size()) {
			root.postDelayed(this::showItem, config.getDelay());
		} else {
			MaterialShowcaseView.setShown(activity, id);
		}
	}
}
