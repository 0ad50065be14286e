/*
 * Feeds a list in which each row shows three frame thumbnails, so row position p maps to item
 * indices 3p, 3p+1 and 3p+2. getView inflates or reuses a row and stores its holder both on the
 * row view and in the activity's currentHolder field. It tags each image with its item index so
 * AddFrameItemClickListener can read it back, and loads bitmaps through activity.frameStore. It
 * shows an overlay only in the row that holds activity.selectedIndex. All state is shared through
 * the activity: itemCount, items, frameStore, selectedIndex and currentHolder.
 */
package com.mt.mttt.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mt.ikq.mttt.R;
import com.mt.mttt.util.Logger;

import java.lang.ref.WeakReference;

class AddFrameAdapter extends BaseAdapter 
{
    /**
     * Held weakly so the adapter does not keep the context alive; once it has been collected,
     * contextRef.get() returns null.
     */
    private WeakReference<Context> contextRef;
    final AddFrameActivity activity;
    
    AddFrameAdapter(AddFrameActivity activity, Context context)
    {
        this.activity = activity;
        
        contextRef = new WeakReference<Context>(context);
    }
    
    // Three items per row
    @Override
    public int getCount() 
    {
    	// Rounds the row count up, so a partial last row still appears: itemCount 7 gives 7/3+1 =
    	// 3 rows, 6 gives 2 rows and 0 gives 0 rows.
    	return activity.itemCount % 3 != 0 ? (activity.itemCount / 3 + 1) : (activity.itemCount / 3);
    }

    @Override
    public Object getItem(int position) 
    {
        // Returns the row position itself rather than an item object; getItemId below does the
        // same.
        return position;
    }

    @Override
    public long getItemId(int position) 
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        
        if (convertView == null)
        {
            // A new row is inflated once and its views are cached in a holder, so later reuse of
            // the row skips the findViewById calls.
            convertView = View.inflate(contextRef.get(), R.layout.show_material_list_item, null);
            activity.currentHolder = new AddFrameViewHolder(activity);
            activity.currentHolder.layout1 = (RelativeLayout)convertView.findViewById(R.id.layout1);
            activity.currentHolder.layout2 = (RelativeLayout)convertView.findViewById(R.id.layout2);
            activity.currentHolder.layout3 = (RelativeLayout)convertView.findViewById(R.id.layout3);
            activity.currentHolder.img1 = (ImageView)convertView.findViewById(R.id.img1);
            activity.currentHolder.img2 = (ImageView)convertView.findViewById(R.id.img2);
            activity.currentHolder.img3 = (ImageView)convertView.findViewById(R.id.img3);
            activity.currentHolder.overlay1 = (ImageView)convertView.findViewById(R.id.overlay1);
            activity.currentHolder.overlay2 = (ImageView)convertView.findViewById(R.id.overlay2);
            activity.currentHolder.overlay3 = (ImageView)convertView.findViewById(R.id.overlay3);
            // Listeners are attached only when a row is first built; the index they act on comes
            // from the tags, which are refreshed on every call.
            activity.currentHolder.img1.setOnClickListener(new AddFrameItemClickListener(activity));
            activity.currentHolder.img2.setOnClickListener(new AddFrameItemClickListener(activity));
            activity.currentHolder.img3.setOnClickListener(new AddFrameItemClickListener(activity));
            // Each tag carries the item index for its slot, e.g. row 2 gives tags 6, 7 and 8,
            // which the click listener reads back.
            activity.currentHolder.img1.setTag(position * 3);
            activity.currentHolder.img2.setTag(position * 3 + 1);
            activity.currentHolder.img3.setTag(position * 3 + 2);
            convertView.setTag(activity.currentHolder);
        }
        else
        {
            // A reused row may now stand for a different position, so its tags must be reset here
            // or a tap would select the wrong item.
            activity.currentHolder = (AddFrameViewHolder)convertView.getTag();
            activity.currentHolder.img1.setTag(position * 3);
            activity.currentHolder.img2.setTag(position * 3 + 1);
            activity.currentHolder.img3.setTag(position * 3 + 2);
        }
        
        // For any position below getCount this holds, since 3p is at most 3·ceil(n/3) − 3, which
        // is less than n.
        if(position * 3 < activity.itemCount)
        {
            Logger.info("================ "+activity.items.get(position * 3).getMaterialType());
          Logger.info("===============bitmap "+activity.frameStore.loadBitmap(activity.items.get(position * 3).getMaterialType()));
            activity.currentHolder.img1.setImageBitmap(activity.frameStore.loadBitmap(activity.items.get(position * 3).getMaterialType())); 
            // Slots past the last item in a partial final row get the placeholder drawable; with
            // itemCount 7, row 2 shows item 6 and then two placeholders.
            if(position * 3 + 1 < activity.itemCount)
            {
                activity.currentHolder.img2.setImageBitmap(activity.frameStore.loadBitmap(activity.items.get(position * 3 + 1).getMaterialType()));
            }
            else
            {
                activity.currentHolder.img2.setImageResource(R.drawable.fake);
            }
            
            if(position * 3 + 2 < activity.itemCount)
            {
                activity.currentHolder.img3.setImageBitmap(activity.frameStore.loadBitmap(activity.items.get(position * 3 + 2).getMaterialType()));
            }
            else
            {
                activity.currentHolder.img3.setImageResource(R.drawable.fake);
            }
        }
        
        // All overlays are cleared first so that a reused row never keeps a stale highlight from
        // its earlier position.
        activity.currentHolder.overlay1.setVisibility(View.GONE);
        activity.currentHolder.overlay2.setVisibility(View.GONE);
        activity.currentHolder.overlay3.setVisibility(View.GONE);
        // Show the overlay on the selected item if it lies in this row
        if (activity.selectedIndex >= 0 && position == Math.floor(activity.selectedIndex/3))
        {
         
            System.out.println("position =" + position);
            // The integer division selectedIndex/3 picks the row and the remainder picks the slot;
            // adding 3 does not change the remainder for non-negative values, so index 7 lights
            // overlay2 in row 2.
            if ((activity.selectedIndex + 3) % 3 == 0)
            {
                activity.currentHolder.overlay1.setVisibility(View.VISIBLE);
            }
            else if ((activity.selectedIndex + 3) % 3 == 1)
            {
                activity.currentHolder.overlay2.setVisibility(View.VISIBLE);
            }
            else if ((activity.selectedIndex + 3) % 3 == 2)
            {
                activity.currentHolder.overlay3.setVisibility(View.VISIBLE);
            }
        }
        
        return convertView;
    }
}
