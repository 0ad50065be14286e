package com.mt.crop;

/**
 * Crop ratio chosen in the decoration crop screen.
 */
public enum CropMode {
	ORIGINAL_SIZE,
	SCREEN_SIZE,
	SIZE_1_TO_1,
	SIZE_3_TO_4,
	NO_LIMIT
}
