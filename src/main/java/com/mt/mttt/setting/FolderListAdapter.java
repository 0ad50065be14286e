/*
 * Supplies the rows of the save-path folder list from the activity's folderNames and returns zero
 * rows while that array is null.
 */
package com.mt.mttt.setting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mt.ikq.mttt.R;

import java.lang.ref.WeakReference;

//设置保存路径界面的list适配器
class FolderListAdapter extends BaseAdapter {
        /**
         * A WeakReference does not on its own keep the passed Context reachable.
         */
        private WeakReference<Context> contextRef;
        final ResultPhotoPathSettingActivity activity;
        public FolderListAdapter(ResultPhotoPathSettingActivity resultphotopathsettingactivity, Context context) {
            super();
            activity = resultphotopathsettingactivity;
            contextRef = new WeakReference<Context>(context);
        }

        @Override
        public int getCount() {
            if (activity.folderNames != null)
                return activity.folderNames.length;
            else
                return 0;
        }

        @Override
        public Object getItem(int i) {
            // Items carry no object or id; the listeners work from the row position alone.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewgroup) {
            // convertView is ignored: each call inflates a new row and creates a new holder, so no
            // row state is reused between calls.
            View view1 = View.inflate(contextRef.get(), R.layout.folder_list_item, null);
            FolderItemHolder folderitemholder = new FolderItemHolder(activity, i);
            folderitemholder.findViews(view1);
            folderitemholder.bindData(i);
            return view1;
        }
    }
