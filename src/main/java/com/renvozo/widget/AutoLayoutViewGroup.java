/*
 * Positions each child from an "x,y,width,height" tag given in 720x1280 design units, scaled to
 * the AppEnvironment screen size read at construction. Sizes and vertical positions use the
 * smaller of the two axis scales, while x uses the width scale. Layout runs only when the group's
 * bounds change, and super.onLayout is never called, so untagged children get no layout here.
 */
package com.renvozo.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.mt.mttt.app.AppEnvironment;

/**
 * 动态布局的包含多个子元素的空间
 */
public class AutoLayoutViewGroup extends RelativeLayout {

	/**
	 * 宽高缩放比例中较小的一个
	 */
	private double scale = 0;

	private double heightScale = 0;

	private double widthScale = 0;

	/**
	 * 标识，是否以宽度为准进行缩放，否则以高度为准
	 */
	private boolean scaleByWidth = false;

	// ================================================================================
	// Constructor
	// ================================================================================

	public AutoLayoutViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);

		initScale();

	}

	public AutoLayoutViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initScale();

	}

	// ================================================================================
	// Methods
	// ================================================================================

	/**
	 * 初始化缩放值
	 */
	private void initScale() {
		// Example: a 1200x1920 screen gives widthScale 1.667 and heightScale 1.5, so scale is 1.5
		// and scaleByWidth is false.
		widthScale = AppEnvironment.screenWidth / 720.0;
		heightScale = AppEnvironment.screenHeight / 1280.0;

		if (widthScale < heightScale) {// 以宽度为准缩放
			scale = widthScale;
			scaleByWidth = true;
		} else {
			scale = heightScale;
			scaleByWidth = false;
		}
		
		Log.e("AutoLayoutViewGroup", "initScaleValue = " + scaleByWidth);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (changed) {
			int viewCount = getChildCount();
			for (int index = 0; index < viewCount; index++) {
				View view = getChildAt(index);
				if (view.getVisibility() == View.GONE) {
					continue;
				}

				// tag 格式: "x,y,宽,高"
				String layoutValues = (String) view.getTag();

				if (layoutValues != null) {
					String[] valueArray = layoutValues.split(",");
					// The extra term centres a child shrunk by scale within the width it would
					// span at widthScale. On that screen, tag "100,200,300,50" gives bounds from
					// 191,300 to 641,375.
					int x = (int) (Integer.valueOf(valueArray[0]) * widthScale + Integer.valueOf(valueArray[2]) * Math.abs(widthScale - scale) / 2);
					if ("Nexus 10".equals(Build.MODEL)) {// 针对 Nexus 10 的位置适配
						x += 50;
					}
					int y = (int) (Integer.valueOf(valueArray[1]) * scale);
					view.layout(x, y, x + (int) (Integer.valueOf(valueArray[2]) * scale), y + (int) (Integer.valueOf(valueArray[3]) * scale));
				}
			}
		}
	}
}
