/*
 * Backs a list whose first row shows the activity's last keyword prefixed with "@" and whose other
 * rows show activity.displayNames in order. Each row is inflated fresh from share_at_listview
 * without reusing convertView. Each row is forced to full width and a height of 50 density-scaled
 * pixels. The context is held only through a weak reference, which getView dereferences on every
 * inflate.
 */
package com.mt.mttt.share;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mt.ikq.mttt.R;
import com.mt.mttt.app.AppEnvironment;

import java.lang.ref.WeakReference;

class AtFriendsAdapter extends BaseAdapter {
    final AtFriendsActivity activity;
    private WeakReference<Context> contextRef;
    
    AtFriendsAdapter(AtFriendsActivity activity, Context context) {
        super();

        this.activity = activity;
        contextRef = new WeakReference<Context>(context);
    }
    
    @Override
    public int getCount() {
        // One extra row is added for the keyword entry, so three names give a list of four rows.
        return activity.displayNames.length + 1;
    }
    
    @Override
    public Object getItem(int position) {
        return position;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parentView) {
        View view = View.inflate(contextRef.get(), R.layout.share_at_listview, null);
        // Row 0 is the keyword row, so name rows are shifted by one: position 3 shows
        // displayNames[2].
        if (position == 0) {
            ((TextView) view).setText("@" + activity.lastKeyword);
        } else {
            ((TextView) view).setText(activity.displayNames[position - 1]);
        }
        
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            (int) (50 * AppEnvironment.screenDensity)));
        return view;
    }
}
