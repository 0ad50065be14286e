/*
 * Chooses the driving axis for ratio-locked crops: vertical follows width, horizontal follows
 * height.
 */
package com.mt.mttt.cropImage;

public enum Orientation {
	vertical,
	horizontal
}
