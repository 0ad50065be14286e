/*
 * Feeds the color wheel one image item per swatch. The base adapter supplies each item view from
 * the word_color_item layout, and the image is set from the array given to setColors.
 */
package com.mt.mttt.word;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mt.ikq.mttt.R;
import com.mt.mttt.wheel.adapters.WheelAdapterBase;

public class ColorAdapter extends WheelAdapterBase {
    /**
     * Holds drawable resource ids in swatch order, not color values; setColors must run before the
     * wheel asks for the count, since getItemsCount reads its length.
     */
    private int[] colors;

    protected ColorAdapter(Context context) {
        super(context, R.layout.word_color_item, 0);
    }

    @Override
    public int getItemsCount() {
        return colors.length;
    }

    @Override
    public View getItemView(int index, View convertView, ViewGroup parent) {
        View view = super.getItemView(index, convertView, parent);
        ImageView colorImg = (ImageView) view.findViewById(R.id.imgv_color_item);
        colorImg.setImageResource(colors[index]);
        return view;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    /**
     * Items carry no text, only the swatch image.
     */
    @Override
    protected CharSequence getItemText(int index) {
        return null;
    }

}
