/*
 * Toggles the checked row of the save-path folder list, keeping at most one row checked and
 * mirroring it in the activity's selectedPath.
 */
package com.mt.mttt.setting;

import android.view.View;
import android.widget.AdapterView;

import com.mt.ikq.mttt.R;
import com.mt.mttt.util.ToastUtils;

import java.io.File;

//设置保存路径里list的item点击
class FolderItemClickListener implements AdapterView.OnItemClickListener {
    final ResultPhotoPathSettingActivity activity;
    FolderItemClickListener(ResultPhotoPathSettingActivity resultphotopathsettingactivity) {
        activity = resultphotopathsettingactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view1, int i, long l) {
        // selectedPath is cleared first, so unchecking a row or tapping an unwritable folder
        // leaves no selection.
        activity.selectedPath = null;
        if (activity.folderChecked[i] != true) {
            String s = activity.folderNames[i];
            String s1 = (new StringBuilder()).append(activity.currentPath).append(s).toString();
            if (!(new File(s1)).canWrite()) {
                ToastUtils.show(activity.getResources().getString(R.string.save_other_path));
                return;
            }
            // The loop bound comes from folderNames, so folderChecked must be at least as long.
            for (int j = 0; j < activity.folderNames.length; j++) {
                activity.folderChecked[j] = false;
            }

            activity.selectedPath = activity.folderNames[i];
            activity.folderChecked[i] = true;
        } else {
            activity.folderChecked[i] = false;
        }
        // Redraws the rows so each holder shows or hides its gonePart according to folderChecked.
        activity.folderAdapter.notifyDataSetChanged();
    }
}
