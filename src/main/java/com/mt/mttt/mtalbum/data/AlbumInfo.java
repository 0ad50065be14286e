package com.mt.mttt.mtalbum.data;

/**
 * One album folder (a MediaStore bucket): its id, name, newest image as cover, image count, and
 * the folder path and time the list fills in.
 */
public class AlbumInfo {
	private String bucketId;
	private String name;
	private String coverPath;
	private int count;
	private String parentDir;
	private long lastModified;

	public AlbumInfo(String bucketId, String name, String coverPath) {
		this.bucketId = bucketId;
		this.name = name;
		this.coverPath = coverPath;
	}

	public String getBucketId() {
		return bucketId;
	}

	public String getName() {
		return name;
	}

	public String getCoverPath() {
		return coverPath;
	}

	public int getCount() {
		return count;
	}

	void addImage() {
		count++;
	}

	public String getParentDir() {
		return parentDir;
	}

	public void setParentDir(String parentDir) {
		this.parentDir = parentDir;
	}

	public long getLastModified() {
		return lastModified;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}
}
