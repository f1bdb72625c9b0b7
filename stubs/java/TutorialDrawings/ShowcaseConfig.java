// Small stand-in for the tutorial-drawing (showcase) library the app uses,
// with only the members the app calls.
package TutorialDrawings;

public class ShowcaseConfig {
	private int maskColor = 0xDD000000;
	private long delay = 0;
	private long fadeDuration = 300;
	private int dismissTextColor = 0xFFFFFFFF;

	public void setMaskColor(int color) {
		maskColor = color;
	}

	public int getMaskColor() {
		return maskColor;
	}

	public void setDelay(long ms) {
		delay = ms;
	}

	public long getDelay() {
		return delay;
	}

	public void setFadeDuration(long ms) {
		fadeDuration = ms;
	}

	public long getFadeDuration() {
		return fadeDuration;
	}

	public void setDismissTextColor(int color) {
		dismissTextColor = color;
	}

	public int getDismissTextColor() {
		return dismissTextColor;
	}
}
