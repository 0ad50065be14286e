/*
 * Static helpers that start AlbumActivity only while external storage is mounted, and otherwise
 * show the no-SD toast. openAlbum starts it with no extras. openSingleAlbum adds isMulitSelected
 * set to false. Both call CompatHelper.setupActivity on the caller right after startActivity.
 */
package com.mt.mttt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.mt.ikq.mttt.R;
import com.mt.mttt.mtalbum.AlbumActivity;
import com.mt.mttt.util.CompatHelper;
import com.mt.mttt.util.ToastUtils;

/**
 * 启动相册集和相片集页面
 */
public class AlbumLauncher {

    /**
     * 启动相册集页面
     */
    public static void openAlbum(Activity activity) {
        // Any state other than MEDIA_MOUNTED, including a read-only mount, takes the toast branch.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            ToastUtils.show(activity.getResources()
                    .getString(R.string.no_exist_SD));
        } else {
            Intent intent = new Intent(activity, AlbumActivity.class);
            activity.startActivity(intent);
            CompatHelper.setupActivity(activity);
        }
    }

    /**
     * 启动单选相册集
     */
    public static void openSingleAlbum(Activity activity) {
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            ToastUtils.show(activity.getResources()
                    .getString(R.string.no_exist_SD));
        } else {
            Intent intent = new Intent(activity, AlbumActivity.class);
            // Intent extras are matched by exact key, so the receiving side has to read this same
            // spelling.
            intent.putExtra("isMulitSelected", false);
            activity.startActivity(intent);
            CompatHelper.setupActivity(activity);
        }
    }

}
