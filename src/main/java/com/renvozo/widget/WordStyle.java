package com.renvozo.widget;

/**
 * Commits SwitchButton's state once its animation has ended.
 */
class WordStyle implements Runnable {

	private final SwitchButton button;
	private final boolean checked;

	WordStyle(SwitchButton button, boolean checked) {
		this.button = button;
		this.checked = checked;
	}

	@Override
	public void run() {
		button.setChecked(checked);
	}
}
