package com.mt.mttt.mtalbum.data;

/**
 * One image of an album folder, by its file path.
 */
public class ImageItem {
	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
