/*
 * Scrolls the selection strip so its right end meets the screen edge, for example 1500 − 720 =
 * 780; any exception is ignored.
 */
package com.mt.mttt.mtalbum;

class ScrollToEndRunnable implements Runnable {
	final AlbumSelectorFragment fragment;

	ScrollToEndRunnable(AlbumSelectorFragment f) {
		fragment = f;
	}

	@Override
	public void run() {
		try {
			fragment.scrollView.smoothScrollTo(
					fragment.selectedContainer.getWidth()
							- fragment.getActivity().getWindowManager()
									.getDefaultDisplay().getWidth(), 0);
		} catch (Exception e) {
		}
	}
}
