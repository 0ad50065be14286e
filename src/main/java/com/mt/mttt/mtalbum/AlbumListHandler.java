/*
 * Runs AlbumListFragment's load steps on its thread. Message 1 shows the dialog, then under the
 * lock clears albums, refreshes the list and starts a loader thread; 2 refreshes and cancels the
 * dialog; 0 only dismisses it.
 */
package com.mt.mttt.mtalbum;

import android.os.Handler;
import android.os.Message;

class AlbumListHandler extends Handler
{
	final AlbumListFragment owner;

	AlbumListHandler(AlbumListFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		// 0为加载失败，1为开始加载，2为加载完成
		switch (msg.what)
		{
			case 0:
				owner.progressDialog.dismiss();
				break;
			case 1:
				owner.progressDialog.show();
				synchronized (owner.lock)
				{
					if (owner.albums != null)
					{
						owner.albums.clear();
						if (owner.adapter != null)
							owner.adapter.notifyDataSetChanged();
						new Thread(owner.loader).start();
					}
				}
				break;
			case 2:
				owner.adapter.notifyDataSetChanged();
				owner.progressDialog.cancel();
				break;
		}
	}
}
