/*
 * Callback the host activity provides for album picks and the shared thumbnail cache.
 */
package com.mt.mttt.mtalbum;

import com.mt.mttt.mtalbum.image.ThumbCache;

public interface AlbumPickListener 
{
	void onAlbumSelected(String bucketId, String fileName, String parentDir);
	ThumbCache getThumbLoader();
}
