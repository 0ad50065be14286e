package com.renvozo.widget;

/**
 * SwitchButton's animation: one step per 16 ms frame until the thumb reaches an end.
 */
class FontAdapter implements Runnable {

	private final SwitchButton button;

	FontAdapter(SwitchButton button) {
		this.button = button;
	}

	@Override
	public void run() {
		if (button.animating) {
			button.stepAnimation();
			if (button.animating) {
				button.postDelayed(this, 16);
			}
		}
	}
}
