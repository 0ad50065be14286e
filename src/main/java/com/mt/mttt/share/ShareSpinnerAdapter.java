/*
 * Album spinner adapter for QzoneShareActivity that draws drop-down rows from
 * R.layout.spinner_item, showing the label text and an icon only on the currently selected row.
 */
package com.mt.mttt.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mt.ikq.mttt.R;

class ShareSpinnerAdapter extends ArrayAdapter<String> {

    final QzoneShareActivity activity;
    ShareSpinnerAdapter(QzoneShareActivity activity,  Context context, int resource, String[] strings) {
        super(context, resource, strings);
        this.activity = activity;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when given. Otherwise it inflates with attachToRoot false, so the
        // parent supplies only layout params.
        View v = convertView;
        if (v == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            v = inflater.inflate(R.layout.spinner_item, parent, false);
        }
        TextView t1 = (TextView) v.findViewById(R.id.label);
        t1.setText(getItem(position));
        ImageView i1 = (ImageView) v.findViewById(R.id.icon);

        // Uses INVISIBLE rather than GONE, so every row keeps the icon's space and the labels stay
        // aligned. For example, with item 2 selected, only row 2 shows the icon.
        i1.setVisibility(activity.albumSpinner.getSelectedItemPosition() == position ? View.VISIBLE
                : View.INVISIBLE);
        
        return v;
    }
}
