package com.mt.mttt.horizontallistliew;

/**
 * This class is used to store child width and height.
 * 
 */
class ChildSize {
	private int width;
	private int height;

	public int getWidth() {
		return width;
	}

	/**
	 * Both dimensions are always set together; neither has a setter of its own.
	 */
	void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getHeight() {
		return height;
	}
}
