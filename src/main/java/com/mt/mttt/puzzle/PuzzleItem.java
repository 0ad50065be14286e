/*
 * Serializable layout state for one photo in a puzzle, kept in PuzzleInfo's item list and written
 * to disk with it. Fields that are never set keep the defaults below: a 4-element matrix, rotation
 * 1 and all flags false.
 */
package com.mt.mttt.puzzle;

import java.io.Serializable;

public class PuzzleItem implements Serializable {
	private float[] matrix = new float[4];
	private String photoPath;
	private int width;
	private int height;
	private int offsetX;
	private int offsetY;
	private boolean mirrored = false;
	private boolean dirty = false;
	private int rotation = 1;
	private boolean locked = false;
	private boolean flagged = false;

	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}
	
	public void setMirrored(boolean mirrored) {
		this.mirrored = mirrored;
	}
	
	/**
	 * Keeps the caller's array, not a copy, and getMatrix returns that same array, so changes to
	 * it on either side alter this item.
	 */
	public void setMatrix(float[] matrix) {
		this.matrix = matrix;
	}
	
	public float[] getMatrix() {
		return matrix;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setOffsetX(int offsetX) {
		this.offsetX = offsetX;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}
	
	public int getRotation() {
		return rotation;
	}

	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}

	public void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public boolean isFlagged() {
		return flagged;
	}

	public int getOffsetX() {
		return offsetX;
	}

	public int getWidth() {
		return width;
	}
}
