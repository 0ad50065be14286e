package com.mt.mttt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * An image button with one image for the normal state and one for the selected state.
 */
public class CustomImageButton extends ImageButton {
	private int normalImage;
	private int selectedImage;

	public CustomImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageResources(int normal, int selected) {
		normalImage = normal;
		selectedImage = selected;
		setSelectedState(isSelected());
	}

	public void setSelectedState(boolean selected) {
		setSelected(selected);
		setImageResource(selected ? selectedImage : normalImage);
	}
}
