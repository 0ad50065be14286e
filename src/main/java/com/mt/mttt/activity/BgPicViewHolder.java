/*
 * Caches the three cells of one grid row, each with its layout, image and check overlay, so
 * recycled rows skip findViewById.
 */
package com.mt.mttt.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;

class BgPicViewHolder {
	final AddBgPicActivity activity;
	BgPicViewHolder(AddBgPicActivity add){
		activity = add;
	}

    RelativeLayout layout1, layout2, layout3;
    ImageView img1, img2, img3, overlay1, overlay2, overlay3;

}
