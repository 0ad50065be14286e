/*
 * Wraps one MotionEvent so multi-touch queries work across platform levels. Above ECLAIR_MR1 it
 * calls the platform's own methods; above DONUT it derives the same values from getAction() with
 * masks; at DONUT or below, or when reading SDK_INT throws, it reports a single pointer. The
 * static block fills the public mask and shift once per class load, and each instance reads the
 * SDK level again.
 */
package com.mt.mttt.img.edit;

import android.graphics.PointF;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;

public class MotionEventHelper {
	private MotionEvent event = null;
	private int sdkVersion;
	public static int ACTION_POINTER_INDEX_MASK;
	public static int ACTION_POINTER_INDEX_SHIFT;

	static {
		int sdkVersion;
		try {
			sdkVersion = Build.VERSION.SDK_INT;
		} catch (Exception e) {
			Log.v("MotionEventUtil", "Exception is: " + e.toString());
			sdkVersion = Build.VERSION_CODES.DONUT;
		}

		if (sdkVersion > Build.VERSION_CODES.ECLAIR_MR1) {
			ACTION_POINTER_INDEX_MASK = MotionEvent.ACTION_POINTER_INDEX_MASK;
			ACTION_POINTER_INDEX_SHIFT = MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		} else if (sdkVersion > Build.VERSION_CODES.DONUT) {
			ACTION_POINTER_INDEX_MASK = (255 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
			ACTION_POINTER_INDEX_SHIFT = 8;
		} else {
			ACTION_POINTER_INDEX_MASK = 255 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			ACTION_POINTER_INDEX_SHIFT = 8;
		}
	}

	public MotionEventHelper(MotionEvent event) {
		this.event = event;
		try {
			sdkVersion = Build.VERSION.SDK_INT;
		} catch (Exception e) {
			Log.v("MotionEventUtil", "Exception is: " + e.toString());
			sdkVersion = Build.VERSION_CODES.DONUT;
		}
	}

	public final int getActionMasked() {
		if (sdkVersion > Build.VERSION_CODES.ECLAIR_MR1) {
			return event.getActionMasked();
		} else if (sdkVersion > Build.VERSION_CODES.DONUT) {
			// Keeping only the low byte drops the pointer index packed above it.
			return (event.getAction() & MotionEvent.ACTION_MASK);
		} else {
			// Returned unmasked here, so any pointer bits stay in the value.
			return event.getAction();
		}
	}

	public final int getPointerId(int id) {
		if (sdkVersion > Build.VERSION_CODES.DONUT) {
			return event.getPointerId(id);
		} else {
			return 0;
		}
	}

	public final int getActionPointerIndex() {
		if (sdkVersion > Build.VERSION_CODES.ECLAIR_MR1) {
			return event.getActionIndex();
		} else if (sdkVersion > Build.VERSION_CODES.DONUT) {
			// With shift 8, the bits above the low byte become the index: action 261 gives (261 &
			// 65280) >>> 8 = 1.
			return (event.getAction() & ACTION_POINTER_INDEX_MASK) >>> ACTION_POINTER_INDEX_SHIFT;
		} else {
			return 0;
		}
	}

	public final PointF getPointerCoords(int id) {
		if (sdkVersion > Build.VERSION_CODES.DONUT) {
			return new PointF(event.getX(id), event.getY(id));
		} else {
			// Ignores id and returns the single pointer's position.
			return new PointF(event.getX(), event.getY());
		}
	}

	public final PointF getPrimaryCoords() {
		return getPointerCoords(0);
	}

	public final int getPointerCount() {
		if (sdkVersion > Build.VERSION_CODES.DONUT) {
			return event.getPointerCount();
		} else {
			return 1;
		}
	}
}
