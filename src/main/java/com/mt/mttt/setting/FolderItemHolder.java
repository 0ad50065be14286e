/*
 * Binds one row of the save-path folder list. findViews must run before bindData, or bindData
 * meets null views and only logs the exception. bindData shows the folder name, shows gonePart
 * only when the row is checked, attaches one shared FolderItemButtonListener to the open and
 * choose buttons, and shows the chosen icon when the row's folder matches savePath.
 */
package com.mt.mttt.setting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mt.ikq.mttt.R;
import com.mt.mttt.util.Logger;

//设置保存路径里的list item
 class FolderItemHolder {
    private ImageView chosenIcon;
    private RelativeLayout gonePart;
    private FolderItemButtonListener clickListener;
    public TextView folderNameView;
    private Button openButton;
    private RelativeLayout visiblePart;
    private Button chooseButton;
    final ResultPhotoPathSettingActivity activity;
    /**
     * Row index into the activity's folderNames; bindData reads names by this field and the
     * checked flag by its argument, which FolderListAdapter passes with the same value.
     */
    int position;

    public FolderItemHolder(ResultPhotoPathSettingActivity resultphotopathsettingactivity, int i) {
        activity = resultphotopathsettingactivity;

        clickListener = new FolderItemButtonListener(this);

        position = i;
    }

    public void bindData(int i) {
        try {
            folderNameView.setLines(1);
            folderNameView.setText(activity.folderNames[position]);

            if (activity.folderChecked[i]) {
                gonePart.setVisibility(View.VISIBLE);
            } else {
                gonePart.setVisibility(View.GONE);
            }

            openButton.setOnClickListener(clickListener);
            chooseButton.setOnClickListener(clickListener);
            String s = (new StringBuilder()).append(activity.currentPath).append(activity.folderNames[position]).append("/").toString();
            // This is an exact string match, so currentPath plus the name and a trailing slash
            // must equal savePath; INVISIBLE keeps the icon's space in the layout.
            if (s.equals(activity.savePath)) {
                chosenIcon.setVisibility(View.VISIBLE);
            } else {
                chosenIcon.setVisibility(View.INVISIBLE);
            }
        } catch (Exception exception) {
            Logger.logException(exception);
        }
    }

    public void findViews(View view) {
        folderNameView = (TextView) view.findViewById(R.id.tvw_foldername);
        chosenIcon = (ImageView) view.findViewById(R.id.imgvw_choosefolder_chosen);
        gonePart = (RelativeLayout) view.findViewById(R.id.rlyt_folder_gonepart);
        openButton = (Button) view.findViewById(R.id.btn_choosefolder_open);
        chooseButton = (Button) view.findViewById(R.id.btn_choosefolder_choose);
        visiblePart = (RelativeLayout) view.findViewById(R.id.rlyt_folder_visiblepart);
    }
}
