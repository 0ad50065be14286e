/*
 * Closes the friend picker without a picked name by finishing AtFriendsActivity with
 * RESULT_CANCELED and an empty intent.
 */
package com.mt.mttt.share;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class CloseClickListener2 implements View.OnClickListener {
    final AtFriendsActivity activity;
    
    CloseClickListener2(AtFriendsActivity activity){
        this.activity = activity;
        
    }

    @Override
    public void onClick(View v) {
        Intent localIntent = new Intent();
        // RESULT_CANCELED with no "name" extra means no friend was picked.
        this.activity.setResult(Activity.RESULT_CANCELED, localIntent);
        this.activity.finish();
    }

}
