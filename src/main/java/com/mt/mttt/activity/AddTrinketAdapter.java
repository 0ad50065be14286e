/*
 * Feeds a list in which each row shows three trinket thumbnails, mapping row p to items 3p, 3p+1
 * and 3p+2. The holder is kept in activity.holder and on the row view, and each image's tag
 * carries its item index for AddTrinketItemClickListener. Unlike the frame adapter, it hides all
 * three overlays on every call, so a highlight appears only when the click listener sets it.
 */
package com.mt.mttt.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mt.ikq.mttt.R;

import java.lang.ref.WeakReference;

class AddTrinketAdapter extends BaseAdapter 
{
    /**
     * Held weakly so the adapter does not keep the context alive; get() returns null once the
     * context has been collected.
     */
    private WeakReference<Context> contextRef;
    final AddTrinketActivity activity;
    
    AddTrinketAdapter(AddTrinketActivity activity, Context context)
    {
        this.activity = activity;
        
        contextRef = new WeakReference<Context>(context);
    }
    
    // Three items per row
    @Override
    public int getCount() 
    {
    	// Rounds up so a partial row is counted: 8 items give 3 rows and 9 give 3 rows.
    	return activity.itemCount % 3 != 0 ? (activity.itemCount / 3 + 1) : (activity.itemCount / 3);
    }

    @Override
    public Object getItem(int position) 
    {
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
            // The layout is inflated only when no row is recycled; reused rows take their holder
            // from the view tag below.
            convertView = View.inflate(contextRef.get(), R.layout.show_material_list_item, null);
            activity.holder = new AddTrinketViewHolder(activity);
            
            activity.holder.layout1 = (RelativeLayout)convertView.findViewById(R.id.layout1);
            activity.holder.layout2 = (RelativeLayout)convertView.findViewById(R.id.layout2);
            activity.holder.layout3 = (RelativeLayout)convertView.findViewById(R.id.layout3);
            activity.holder.img1 = (ImageView)convertView.findViewById(R.id.img1);
            activity.holder.img2 = (ImageView)convertView.findViewById(R.id.img2);
            activity.holder.img3 = (ImageView)convertView.findViewById(R.id.img3);
            activity.holder.overlay1 = (ImageView)convertView.findViewById(R.id.overlay1);
            activity.holder.overlay2 = (ImageView)convertView.findViewById(R.id.overlay2);
            activity.holder.overlay3 = (ImageView)convertView.findViewById(R.id.overlay3);
            
            // Row 4 gets tags 12, 13 and 14; the click listener uses these as indices into
            // activity.items.
            activity.holder.img1.setTag(position * 3);
            activity.holder.img2.setTag(position * 3 + 1);
            activity.holder.img3.setTag(position * 3 + 2);
            
            activity.holder.img1.setOnClickListener(new AddTrinketItemClickListener(activity));
            activity.holder.img2.setOnClickListener(new AddTrinketItemClickListener(activity));
            activity.holder.img3.setOnClickListener(new AddTrinketItemClickListener(activity));
            
            convertView.setTag(activity.holder);
        }
        else
        {
            // A recycled row may stand for a new position, so its tags are rewritten on every
            // reuse.
            activity.holder = (AddTrinketViewHolder)convertView.getTag();
            activity.holder.img1.setTag(position * 3);
            activity.holder.img2.setTag(position * 3 + 1);
            activity.holder.img3.setTag(position * 3 + 2);
        }
        
        // Always true for positions below getCount, so the first slot of a row is always a real
        // item.
        if(position * 3 < activity.itemCount)
        {
            activity.holder.img1.setImageBitmap(activity.frameStore.loadBitmap(activity.items.get(position * 3).getMaterialType()));
            
            // With 8 items, row 2 shows items 6 and 7, and its third slot gets the placeholder.
            if(position * 3 + 1 < activity.itemCount)
            {
                activity.holder.img2.setImageBitmap(activity.frameStore.loadBitmap(activity.items.get(position * 3 + 1).getMaterialType()));
            }
            else
            {
                activity.holder.img2.setImageResource(R.drawable.fake);
            }
            
            if(position * 3 + 2 < activity.itemCount)
            {
                activity.holder.img3.setImageBitmap(activity.frameStore.loadBitmap(activity.items.get(position * 3 + 2).getMaterialType()));
            }
            else
            {
                activity.holder.img3.setImageResource(R.drawable.fake);
            }
        }
        
        // Overlays are always hidden here, so scrolling a highlighted row away and back clears its
        // highlight.
        activity.holder.overlay1.setVisibility(View.GONE);
        activity.holder.overlay2.setVisibility(View.GONE);
        activity.holder.overlay3.setVisibility(View.GONE);
        
        return convertView;
    }
}
