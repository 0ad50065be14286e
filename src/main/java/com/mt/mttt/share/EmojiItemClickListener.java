/*
 * Inserts an emoji into SinaShareActivity's edit text when a grid cell is tapped. The cell
 * position picks both the tag text from emojiTags and the picture from FaceAdapter.faceIcons. The
 * tag is wrapped in an ImageSpan, so the box shows the picture while its text holds the tag.
 */
package com.mt.mttt.share;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;

import com.mt.mttt.share.data.FaceAdapter;

/**
 * Gridview点击事件监听器
 */
public class EmojiItemClickListener implements AdapterView.OnItemClickListener {
    final SinaShareActivity activity;

    /**
     * 构造方法
     */
    public EmojiItemClickListener(SinaShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // emojiTags and FaceAdapter.faceIcons are read with the same position, so both arrays must
        // stay in the same order.
        SpannableString spannableString = new SpannableString(activity.emojiTags[position]);
        Drawable d = activity.getResources()
                .getDrawable(FaceAdapter.faceIcons[position]);
        // A drawable starts with empty bounds and would draw nothing, so it is sized to its
        // intrinsic width and height.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(d,
                ImageSpan.ALIGN_BASELINE);
        // The span covers every character of the tag, so the whole tag renders as one image.
        spannableString.setSpan(span, 0,
                activity.emojiTags[position].length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The tag goes in at the selection start; any selected text is left in place, not
        // replaced.
        activity.editText.getEditableText()
                .insert(activity.editText.getSelectionStart(), spannableString);
    }
}
