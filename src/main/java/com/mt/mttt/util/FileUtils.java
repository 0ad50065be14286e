package com.mt.mttt.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * FileUtils2's helpers plus those for pictures handed over by URI.
 */
public class FileUtils extends FileUtils2 {

	/**
	 * The file path behind a file: URI, or the media DATA column of a content: URI; null when
	 * there is none.
	 */
	public static String getPathFromUri(Context context, Uri uri) {
		if (uri == null)
			return null;
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		if (!"content".equals(uri.getScheme()))
			return null;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null,
					null, null);
			if (cursor != null && cursor.moveToFirst())
				return cursor.getString(0);
		} catch (Exception e) {
			Logger.logException(e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}

	public static String getFilePathFromUri(Context context, Uri uri) {
		return getPathFromUri(context, uri);
	}

	/** Copies the content behind uri to path; false when it cannot be read or written. */
	public static boolean copyUriToFile(Context context, Uri uri, String path) {
		if (uri == null)
			return false;
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			out = new FileOutputStream(path);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1)
				out.write(buffer, 0, n);
			return true;
		} catch (Exception e) {
			Logger.logException(e);
			return false;
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
	}

	public static boolean copyUriToPath(Context context, Uri uri, String path) {
		return copyUriToFile(context, uri, path);
	}
}
