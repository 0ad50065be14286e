/*
 * Runs the grid fragment's load steps on the handler's thread. Message 0 closes the dialog, 1
 * clears the list and starts a loader thread, and 2 refreshes the grid and closes the dialog.
 */
package com.mt.mttt.mtalbum;

import android.os.Handler;
import android.os.Message;

class AlbumGridHandler extends Handler {
	final AlbumGridFragment fragment;

	AlbumGridHandler(AlbumGridFragment f) {
		fragment = f;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			fragment.progressDialog.dismiss();
			break;
		case 1:
			fragment.progressDialog.show();
			synchronized (fragment.lock) {
				if (fragment.items != null) {
					fragment.items.clear();
					if (fragment.adapter != null) {
						fragment.adapter.notifyDataSetChanged();
					}
					new Thread(fragment.loadTask).start();
				}
			}
			break;
		case 2:
			fragment.adapter.notifyDataSetChanged();
			fragment.progressDialog.cancel();
			break;
		}
	}
}
