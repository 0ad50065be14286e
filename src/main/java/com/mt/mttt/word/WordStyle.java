package com.mt.mttt.word;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.util.BitmapOperator;
import com.mt.mttt.util.FileUtils2;

import java.io.File;
import java.io.Serializable;

/**
 * The text and look of one word: bold, italic, color, font name and size. render draws it into a
 * PNG file whose path is the key the puzzle loads the word by and UpdateChecker keeps it under.
 */
public class WordStyle implements Serializable {
    private String text = "";
    private boolean bold = false;
    private boolean italic = false;
    private int color = Color.BLACK;
    private String fontName = "";
    private float textSize = 24.0F;
    private String key = null;

    public WordStyle() {
    }

    /** A copy of other; with null, the defaults. */
    public WordStyle(WordStyle other) {
        if (other != null) {
            text = other.text;
            bold = other.bold;
            italic = other.italic;
            color = other.color;
            fontName = other.fontName;
            textSize = other.textSize;
            key = other.key;
        }
    }

    /** The system font file of that name, or the default typeface. */
    static Typeface findTypeface(String fontName) {
        File file = new File("/system/fonts/" + fontName + ".ttf");
        if (fontName != null && file.exists()) {
            try {
                return Typeface.createFromFile(file);
            } catch (RuntimeException e) {
                // unreadable font file: default below
            }
        }
        return Typeface.DEFAULT;
    }

    public Typeface getTypeface() {
        return findTypeface(fontName);
    }

    /**
     * Lays the text out as the edit field shows it (width less its padding) with the field's
     * paint, draws it on a transparent bitmap trimmed to the text, and writes that as a PNG to a
     * new file, which becomes the key. The color is taken from the paint.
     */
    public boolean render(String text, int x, int y, boolean bold, boolean italic, float textSize,
                          int width, int height, TextPaint paint, int paddingLeft, int paddingTop) {
        this.text = text;
        this.bold = bold;
        this.italic = italic;
        this.textSize = textSize;
        this.color = paint.getColor();

        TextPaint textPaint = new TextPaint(paint);
        textPaint.setTextSize(textSize);
        textPaint.setColor(color);
        textPaint.setFakeBoldText(bold);
        textPaint.setTextSkewX(italic ? -0.25F : 0);
        int layoutWidth = Math.max(1, width - 2 * paddingLeft);
        StaticLayout layout = new StaticLayout(text, textPaint, layoutWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        float lineWidth = 1;
        for (int i = 0; i < layout.getLineCount(); i++) {
            lineWidth = Math.max(lineWidth, layout.getLineWidth(i));
        }
        // room for the slant of italic text
        int bitmapWidth = (int) Math.ceil(lineWidth + (italic ? textSize * 0.25F : 0)) + 2 + x;
        int bitmapHeight = Math.max(1, layout.getHeight()) + y;
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(x + 1, y);
        layout.draw(canvas);

        String dir = AppEnvironment.getMaterialDir() + "/word";
        FileUtils2.createDirectory(dir);
        key = dir + "/word_" + System.currentTimeMillis() + ".png";
        boolean saved = BitmapOperator.saveBitmap(key, bitmap, 2);
        BitmapOperator.recycleBitmap(bitmap);
        return saved;
    }

    public String getKey() {
        return key;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
