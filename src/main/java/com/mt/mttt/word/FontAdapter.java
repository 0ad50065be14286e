/*
 * Wheel adapter over an array of font names: each row is the base text view, with the name as its
 * text and the typeface that WordStyle finds for that name.
 */
package com.mt.mttt.word;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mt.mttt.wheel.adapters.WheelAdapterBase;

/**
 * Wheel adapter showing each font name written in that font.
 */
public class FontAdapter extends WheelAdapterBase {
    private String[] fonts;

    protected FontAdapter(Context context) {
        super(context, TEXT_VIEW_ITEM_RESOURCE, 0);
    }

    /**
     * Must be called before the wheel asks for items, since getItemsCount and both item methods
     * read this array.
     */
    public void setFonts(String[] fonts) {
        this.fonts = fonts;
    }

    @Override
    public int getItemsCount() {
        return fonts.length;
    }

    @Override
    public View getItemView(int index, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getItemView(index, convertView, parent);
        // A name with no readable system font file falls back to the default typeface.
        view.setTypeface(WordStyle.findTypeface(fonts[index]));
        view.setTextSize(18);
        view.setPadding(0, 8, 0, 8);
        return view;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return fonts[index];
    }
}
