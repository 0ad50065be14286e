/*
 * Supplies the emoji grid of the Sina share screen. getView draws one 32 dp square icon per entry
 * of faceIcons. The position is both the item id and the array index, so the array's order alone
 * decides which icon each cell shows. Cells are recycled through convertView and only get a new
 * drawable.
 */
package com.mt.mttt.share.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mt.ikq.mttt.R;

/**
 * The emoji grid of the Sina share screen: one icon per tag of SinaShareActivity.emojiTags, in
 * the same order.
 */
public class FaceAdapter extends BaseAdapter {
    /**
     * Drawables in grid order. getCount follows this array's length, so adding an icon here adds a
     * cell, and its index has to stay in step with the matching tag.
     */
    public static final int[] faceIcons = {
            R.drawable.emoji_0, R.drawable.emoji_1, R.drawable.emoji_2, R.drawable.emoji_3, R.drawable.emoji_4, R.drawable.emoji_5, R.drawable.emoji_6, R.drawable.emoji_7,
            R.drawable.emoji_8, R.drawable.emoji_9, R.drawable.emoji_10, R.drawable.emoji_11, R.drawable.emoji_12, R.drawable.emoji_13, R.drawable.emoji_14, R.drawable.emoji_15,
            R.drawable.emoji_16, R.drawable.emoji_17, R.drawable.emoji_18, R.drawable.emoji_19, R.drawable.emoji_20, R.drawable.emoji_21, R.drawable.emoji_22, R.drawable.emoji_23,
            R.drawable.emoji_24, R.drawable.emoji_25, R.drawable.emoji_26, R.drawable.emoji_27, R.drawable.emoji_28, R.drawable.emoji_29, R.drawable.emoji_30, R.drawable.emoji_31,
            R.drawable.emoji_32, R.drawable.emoji_33, R.drawable.emoji_34, R.drawable.emoji_35, R.drawable.emoji_36, R.drawable.emoji_37, R.drawable.emoji_38, R.drawable.emoji_39,
            R.drawable.emoji_40, R.drawable.emoji_41, R.drawable.emoji_42, R.drawable.emoji_43, R.drawable.emoji_44, R.drawable.emoji_45, R.drawable.emoji_46, R.drawable.emoji_47,
            R.drawable.emoji_48, R.drawable.emoji_49, R.drawable.emoji_50, R.drawable.emoji_51, R.drawable.emoji_52, R.drawable.emoji_53, R.drawable.emoji_54, R.drawable.emoji_55,
            R.drawable.emoji_56, R.drawable.emoji_57, R.drawable.emoji_58, R.drawable.emoji_59, R.drawable.emoji_60, R.drawable.emoji_61, R.drawable.emoji_62, R.drawable.emoji_63,
            R.drawable.emoji_64, R.drawable.emoji_65, R.drawable.emoji_66, R.drawable.emoji_67, R.drawable.emoji_68, R.drawable.emoji_69, R.drawable.emoji_70, R.drawable.emoji_71,
            R.drawable.emoji_72, R.drawable.emoji_73, R.drawable.emoji_74, R.drawable.emoji_75, R.drawable.emoji_76, R.drawable.emoji_77, R.drawable.emoji_78, R.drawable.emoji_79,
            R.drawable.emoji_80, R.drawable.emoji_81, R.drawable.emoji_82, R.drawable.emoji_83, R.drawable.emoji_84, R.drawable.emoji_85, R.drawable.emoji_86, R.drawable.emoji_87,
    };

    /**
     * Used to build new ImageViews and to read the screen density.
     */
    private Context context;

    public FaceAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return faceIcons.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the drawable resource id boxed as an Integer, not a view or a tag.
        return faceIcons[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while faceIcons keeps its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell arrives as convertView and is cast straight to ImageView; the cast holds
        // because this adapter only ever returns ImageViews.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // 32 dp converted to pixels. At density 1.5 the cell is 48 by 48 pixels, and the cast
            // drops any fraction.
            int size = (int) (context.getResources().getDisplayMetrics().density * 32);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            // CENTER_INSIDE scales a larger icon down to fit but never enlarges a smaller one.
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // Set on every call, recycled or new, so a reused cell never keeps the icon of its
        // previous position.
        imageView.setImageResource(faceIcons[position]);
        return imageView;
    }
}
