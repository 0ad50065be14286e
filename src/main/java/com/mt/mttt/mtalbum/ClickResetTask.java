/*
 * Timer task that clears AlbumActivity's click lock once the delay has passed.
 */
package com.mt.mttt.mtalbum;

import java.util.TimerTask;

class ClickResetTask extends TimerTask
{
	final AlbumActivity owner;

	ClickResetTask(AlbumActivity activity)
	{
		this.owner = activity;
	}

	@Override
	public void run()
	{
		owner.clickLocked = false;
	}
}
