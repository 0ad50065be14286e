/*
 * Handles a tap on a frame thumbnail. It reads the item index from the view's tag, moves the
 * highlight to that slot, and returns the choice to the caller with result code 3 before
 * finishing. The tapped row is found among activity.listView's children, offset by the first
 * visible position, and relies on the holder that AddFrameAdapter.getView stored on it. When
 * activity.hasNoFrame is set, index 0 means "no frame".
 */
package com.mt.mttt.activity;

import android.content.Intent;
import android.view.View;

import com.mt.analytics.EventStatistics;
import com.mt.mttt.util.CompatHelper;
import com.mt.mttt.util.Logger;

class AddFrameItemClickListener implements View.OnClickListener
{
    final AddFrameActivity activity;
    
    
    AddFrameItemClickListener(AddFrameActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        // List children are numbered from the first visible row, so row r is child r − startX.
        int startX = activity.listView.getFirstVisiblePosition();
        int selectedIndex = (Integer)v.getTag();
        // Placeholder slots carry indices of itemCount or more, so tapping them does nothing.
        if(selectedIndex < activity.itemCount)
        {
            if (selectedIndex >= 0)
            {
                // Each list row holds three items; find the row of the tapped item
                View view = activity.listView.getChildAt((int)Math.floor(selectedIndex)/3 - startX);
                // If the computed row is not currently laid out, the tap is dropped without
                // selecting anything or returning a result.
                if (view == null)
                {
                    return;
                }
                activity.currentHolder = (AddFrameViewHolder)view.getTag();
                // Re-tapping the item that is already selected skips the highlight change but
                // still returns the result below.
                if (activity.selectedIndex != selectedIndex && selectedIndex < activity.itemCount)
                {
                    if ((selectedIndex + 3) % 3 == 0)
                    {
                        activity.currentHolder.overlay1.setVisibility(View.VISIBLE);
                    }
                    else if ((selectedIndex + 3) % 3 == 1)
                    {
                        activity.currentHolder.overlay2.setVisibility(View.VISIBLE);
                    }
                    else if ((selectedIndex + 3) % 3 == 2)
                    {
                        activity.currentHolder.overlay3.setVisibility(View.VISIBLE);
                    }
                    // hideItemAt must get the old index, so it is called before selectedIndex is
                    // overwritten.
                    activity.hideItemAt(activity.selectedIndex);
                    activity.selectedIndex = selectedIndex;
                }
            }
            Intent intent = new Intent();
            String path = "";
            if(selectedIndex < activity.itemCount)
            {
                // With hasNoFrame, index 0 sends pathStyle 3 and an empty path; any other item
                // sends its thumbnail path with pathStyle 1.
                if(selectedIndex == 0 && activity.hasNoFrame)
                {
                    EventStatistics.recordEvent(activity, "011503");
                    intent.putExtra("pathStyle", 3);
                }
                else
                {
                    path = activity.items.get(selectedIndex).getThumbnailPath();
                    intent.putExtra("pathStyle", 1);
                }
            }
            Logger.log("AddFrameActivity", ">>>>mSelectedId = " + path + "   framePath = " + path);
            // The same path goes into both the mSelectedId and framePath extras.
            intent.putExtra("mSelectedId", path);
            intent.putExtra("framePath", path);
            // The result must be set before finish() so the caller receives it.
            activity.setResult(3, intent);
            activity.finish();
            CompatHelper.exitActivity(activity);
        }
    }
}
