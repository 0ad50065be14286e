package com.mt.mttt.puzzle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The puzzle canvas: PuzzleManager stacks one full-size PuzzleItemView per item in it, the last
 * child on top. A touch goes to the topmost item that contains it.
 */
public class PuzzleFrameLayout extends FrameLayout {

	public PuzzleFrameLayout(Context context) {
		super(context);
	}

	public PuzzleFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
