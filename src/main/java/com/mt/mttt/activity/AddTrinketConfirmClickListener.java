/*
 * Forwards a tap to activity.finishWithResult() and does nothing else.
 */
package com.mt.mttt.activity;

import android.view.View;

class AddTrinketConfirmClickListener implements View.OnClickListener
{
    final AddTrinketActivity activity;
    
    
    AddTrinketConfirmClickListener(AddTrinketActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        activity.finishWithResult();
    }
}
