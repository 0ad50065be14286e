/*
 * Body of each album load thread; it just calls loadAlbums.
 */
package com.mt.mttt.mtalbum;

class AlbumLoadRunnable implements Runnable
{
	final AlbumListFragment owner;

	AlbumLoadRunnable(AlbumListFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		owner.loadAlbums();
	}
}
