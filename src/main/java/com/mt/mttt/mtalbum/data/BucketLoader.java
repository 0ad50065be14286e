package com.mt.mttt.mtalbum.data;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Reads the album folders and their images from MediaStore.Images, newest first. Both loaders
 * return null when the query fails and an empty list when there is nothing.
 */
public class BucketLoader {
	private static final String ORDER = MediaStore.Images.Media.DATE_MODIFIED + " DESC";

	/** The folders, each with its newest image as cover and its image count. */
	public static ArrayList<AlbumInfo> load(Context context) {
		String[] columns = { MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, ORDER);
		if (cursor == null) {
			return null;
		}
		LinkedHashMap<String, AlbumInfo> albums = new LinkedHashMap<String, AlbumInfo>();
		try {
			while (cursor.moveToNext()) {
				String bucketId = cursor.getString(0);
				AlbumInfo album = albums.get(bucketId);
				if (album == null) {
					album = new AlbumInfo(bucketId, cursor.getString(1), cursor.getString(2));
					albums.put(bucketId, album);
				}
				album.addImage();
			}
		} finally {
			cursor.close();
		}
		return new ArrayList<AlbumInfo>(albums.values());
	}

	/** The images of the folder with the given bucket id. */
	public static ArrayList<ImageItem> load(Context context, String bucketId) {
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA },
				MediaStore.Images.Media.BUCKET_ID + " = ?", new String[] { bucketId }, ORDER);
		if (cursor == null) {
			return null;
		}
		ArrayList<ImageItem> items = new ArrayList<ImageItem>();
		try {
			while (cursor.moveToNext()) {
				ImageItem item = new ImageItem();
				item.setPath(cursor.getString(0));
				items.add(item);
			}
		} finally {
			cursor.close();
		}
		return items;
	}
}
