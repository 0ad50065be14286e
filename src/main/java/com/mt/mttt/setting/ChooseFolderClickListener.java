/*
 * Handles the back and new-folder buttons of the save-path screen, acting on the
 * ResultPhotoPathSettingActivity passed in. Back moves up one folder level; new folder checks free
 * space and write access on currentPath before it opens the folder-name dialog.
 */
package com.mt.mttt.setting;

import android.view.View;

import com.mt.ikq.mttt.R;
import com.mt.mttt.util.CompatHelper;
import com.mt.mttt.util.StorageUtils;
import com.mt.mttt.util.ToastUtils;

import java.io.File;

//保存路径界面的返回和新建目录按钮点击
class ChooseFolderClickListener implements View.OnClickListener {
    final ResultPhotoPathSettingActivity activity;
    ChooseFolderClickListener(ResultPhotoPathSettingActivity resultphotopathsettingactivity) {
        activity = resultphotopathsettingactivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.btn_choosefolder_back:
                // When backToParentFolder returns false, the screen is finished and reset through
                // CompatHelper instead of staying open.
                if (!activity.backToParentFolder()) {
                    activity.finish();
                    CompatHelper.resetActivity(activity);
                    return;
                }
                break;
            case R.id.btn_choosefolder_newfolder:
                // Both checks run before the dialog is shown, so a full or read-only folder never
                // reaches the dialog and only produces a toast.
                if (!StorageUtils.hasEnoughSpace(activity.currentPath)) {
                    ToastUtils.show(activity.getResources().getString(R.string.sdcard_unuse));
                    return;
                }
                if (!(new File(activity.currentPath)).canWrite()) {
                    ToastUtils.show(activity.getResources().getString(R.string.path_unnew_director));
                    return;
                } else {
                    activity.showNewFolderDialog(activity, activity.currentPath);
                    return;
                }
        }
    }
}
