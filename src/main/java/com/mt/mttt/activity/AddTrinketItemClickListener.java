/*
 * Handles a tap on a trinket thumbnail. It reads the item index from the view tag, moves the
 * highlight, and returns the thumbnail path, mapId and first visible row with result code 1 before
 * finishing. The static selectedTrinketId and savedScrollTop fields on AddTrinketActivity are
 * shared by every instance of that activity.
 */
package com.mt.mttt.activity;

import android.content.Intent;
import android.view.View;

import com.mt.mttt.util.CompatHelper;
import com.mt.mttt.util.Logger;

class AddTrinketItemClickListener implements View.OnClickListener
{    
    final AddTrinketActivity activity;
    
    
    AddTrinketItemClickListener(AddTrinketActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        int startX = activity.listView.getFirstVisiblePosition();
        int selectedId = (Integer)v.getTag();
      
        // Placeholder slots are tagged with indices of itemCount or more, so taps on them are
        // ignored.
        if(selectedId < activity.itemCount)
        {
            if(selectedId >= 0)
            {
                // Each list row holds three items; find the row of the tapped item
                View view = activity.listView.getChildAt((int)Math.floor(selectedId)/3 - startX);
                // An off-screen row gives no child, and the tap is dropped with no result.
                if(view == null){
                    return;
                }
                activity.holder = (AddTrinketViewHolder)view.getTag();
                // The highlight changes only when a different item is tapped; a repeat tap still
                // returns the result below.
                if (AddTrinketActivity.selectedTrinketId != selectedId && selectedId < activity.itemCount)
                {
                    if ((selectedId + 3) % 3 == 0)
                    {
                        activity.holder.overlay1.setVisibility(View.VISIBLE);
                    }
                    else if ((selectedId + 3) % 3 == 1)
                    {
                        activity.holder.overlay2.setVisibility(View.VISIBLE);
                    }
                    else if ((selectedId + 3) % 3 == 2)
                    {
                        activity.holder.overlay3.setVisibility(View.VISIBLE);
                    }

                    // hideItemAt must receive the previous index, so it runs before the static
                    // field is overwritten.
                    activity.hideItemAt(AddTrinketActivity.selectedTrinketId);
                    AddTrinketActivity.selectedTrinketId = selectedId;
                }
            }
            
            Intent intent = new Intent();
            String path = "";
            if(selectedId < activity.itemCount)
            {
                path = activity.items.get(selectedId).getThumbnailPath();
                intent.putExtra("pathStyle", 1);
            }
          
            Logger.info("startX = " + startX + " mSelectedId = " + AddTrinketActivity.selectedTrinketId);
            // pathStyle is always sent as 1, whether or not the branch above ran.
            intent.putExtra("pathStyle", 1);
            intent.putExtra("trinketPath", path);
            intent.putExtra("mCurMapId", activity.mapId);
            // mCurResId is filled with startX, the index of the first visible row.
            intent.putExtra("mCurResId", startX);
            activity.trackClick(activity.mapId);
            // Remember the scroll offset of the first visible row
            View child = activity.listView.getChildAt(0);
            // The pixel offset of the top child is stored in the static field; an empty list
            // stores 0.
            AddTrinketActivity.savedScrollTop = (child == null ? 0 : child.getTop());
            // Result code 1 must be set before finish() for the caller to receive it.
            activity.setResult(1, intent);
            activity.finish();
            CompatHelper.exitActivity(activity);
        }
    }
}
