/*
 * Handles the open and choose buttons of one row in the save-path folder list. It takes the row
 * position from its FolderItemHolder and the current folder, names and selection from the
 * activity. Open goes down into the row's folder; choose checks that the target folder is
 * writable, stores it as the save-path preference and closes the screen. Any exception in either
 * branch is caught and logged.
 */
package com.mt.mttt.setting;

import android.os.Build;
import android.view.View;

import com.mt.ikq.mttt.R;
import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.util.CompatHelper;
import com.mt.mttt.util.FileUtils2;
import com.mt.mttt.util.Logger;
import com.mt.mttt.util.ToastUtils;

import java.io.File;

//设置保存路径里的list item的打开和选择按钮点击
public class FolderItemButtonListener implements View.OnClickListener {
    final FolderItemHolder holder;
    public FolderItemButtonListener(FolderItemHolder folderitemholder) {
        holder = folderitemholder;
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.btn_choosefolder_open:
                    // currentPath must end in a slash for this concatenation; for example,
                    // /sdcard/DCIM/ plus Camera gives /sdcard/DCIM/Camera/.
                    String s2 = (new StringBuilder()).append(holder.activity.currentPath).append(holder.activity.folderNames[holder.position]).append("/").toString();
                    holder.activity.loadFolder(s2);
                    break;

                case R.id.btn_choosefolder_choose:
                    // s4 is the path that is checked and saved, built from the path returned by
                    // FileUtils2.addMntPrefix; s5 is the same path without that call and is used
                    // only in the toast. With currentPath /sdcard/DCIM/ and selectedPath Camera,
                    // s5 is /sdcard/DCIM/Camera/; with no selection, both stop at the current
                    // folder itself.
                    String s = FileUtils2.addMntPrefix(holder.activity.currentPath);
                    String s4 = (new StringBuilder()).append(s).append(holder.activity.selectedPath == null ? "" : holder.activity.selectedPath + "/").toString();
                    String s5 = (new StringBuilder()).append(holder.activity.currentPath).append(holder.activity.selectedPath == null ? "" : holder.activity.selectedPath + "/").toString();

                    if (!(new File(s4)).canWrite()) {
                        ToastUtils.show(holder.activity.getResources().getString(R.string.save_other_path));
                        return;
                    }

                    //4.4及以上系统通过创建测试目录检查外置卡是否可写
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                        try {
                            // Besides canWrite, a hidden test folder is created and then deleted,
                            // and a failed mkdirs stops the choice; an exception in this probe is
                            // only logged and saving continues.
                            File f = new File(s4 + "/.file_temp_mtxx_test_root");
                            if (f.exists()){
                                FileUtils2.deleteRecursively(f);
                            }
                            if (!f.exists()) {
                                if (!f.mkdirs()) {
                                    ToastUtils.show(holder.activity.getString(R.string.save_other_path));
                                    return;
                                }
                            }
                            FileUtils2.deleteRecursively(f);
                        } catch (Exception e) {
                            Logger.log("choosefolder", ">>4.4 system extSdCard can use error ");
                        }

                    }

                    ToastUtils.show((new StringBuilder()).append(holder.activity.resources.getString(R.string.set_savePath)).append("：").append(s5).toString());
                    AppEnvironment.savePreference(s4);
                    holder.activity.finish();
                    CompatHelper.resetActivity(holder.activity);
                    break;
            }
        } catch (Exception exception) {
            Logger.logException(exception);
            return;
        }
    }

}
