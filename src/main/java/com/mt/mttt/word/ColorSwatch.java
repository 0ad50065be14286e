package com.mt.mttt.word;

/**
 * A text color with the drawable that shows it in the color wheel.
 */
public class ColorSwatch {
    private final int drawableId;
    private final int color;

    public ColorSwatch(int drawableId, int color) {
        this.drawableId = drawableId;
        this.color = color;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public int getColor() {
        return color;
    }
}
