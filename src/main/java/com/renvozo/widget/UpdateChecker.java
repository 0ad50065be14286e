package com.renvozo.widget;

/**
 * Runs a tap on SwitchButton as a click, posted after the touch event.
 */
class UpdateChecker implements Runnable {

	private final SwitchButton button;

	UpdateChecker(SwitchButton button) {
		this.button = button;
	}

	@Override
	public void run() {
		button.performClick();
	}
}
