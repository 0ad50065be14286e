/*
 * Extends ImageFetcher so that http or https keys are downloaded whole into memory and decoded
 * with the base sampled decode, while any other key decodes a local file. It runs on
 * ImageFetcher's worker threads; a null result leaves the loading image shown.
 */
package com.mt.mttt.mtalbum.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.URLUtil;

import com.mt.mttt.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An ImageFetcher for the material screens, whose thumbnails are web addresses (downloaded) or
 * local files.
 */
public class ThumbnailFetcher extends ImageFetcher {

	public ThumbnailFetcher(Context context, int imageWidth, int imageHeight) {
		super(context, imageWidth, imageHeight);
	}

	@Override
	protected Bitmap processBitmap(Object data) {
		String url = String.valueOf(data);
		if (!URLUtil.isNetworkUrl(url)) {
			return super.processBitmap(data);
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// Any status but 200 yields null, so fetch caches nothing for that key.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, read);
			}
			in.close();
			// A null path makes decodeSampledBitmap read these bytes twice, first for bounds, then
			// sampled.
			return decodeSampledBitmap(null, bytes.toByteArray());
		} catch (Exception e) {
			Logger.logException(e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
