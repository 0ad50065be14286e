/*
 * Drag states for CropOverlay; growCropRect resizes only while the mode is Grow.
 */
package com.mt.mttt.cropImage;

enum DragMode
{
	None, 
	Move,
	Grow;
}
