/*
 * Caches the views of one three-slot trinket row; the fields suffixed 1, 2 and 3 hold slots 0, 1
 * and 2.
 */
package com.mt.mttt.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;

class AddTrinketViewHolder 
{
    final AddTrinketActivity activity;
    
    
    AddTrinketViewHolder(AddTrinketActivity activity)
    {
        this.activity = activity;
    }
    
    RelativeLayout layout1;
    RelativeLayout layout2;
    RelativeLayout layout3;
    ImageView img1;
    ImageView img2;
    ImageView img3;
    ImageView overlay1;
    ImageView overlay2;
    ImageView overlay3;
}
