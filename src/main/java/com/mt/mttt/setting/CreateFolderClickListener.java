/*
 * Handles the OK button of the new-folder dialog: it reads the typed name, rejects an empty name
 * or an existing folder, and creates parentPath/name with mkdir, reloading the activity's folder
 * list on success. To keep the dialog open after a rejected name, it uses reflection to set the
 * private mShowing field of the dialog's superclass to false, which makes the dismiss that follows
 * a button click do nothing. It sets the field back to true once a mkdir has been tried, so the
 * dialog can close. Reflection and other errors are caught and logged.
 */
package com.mt.mttt.setting;

import android.content.DialogInterface;
import android.widget.EditText;

import com.mt.ikq.mttt.R;
import com.mt.mttt.util.Logger;
import com.mt.mttt.util.ToastUtils;

import java.io.File;
import java.lang.reflect.Field;

//设置保存路径时点击新建目录的确定按钮
class CreateFolderClickListener implements DialogInterface.OnClickListener {
    /**
     * Holds the text last read from folderNameInput; every click overwrites it.
     */
    String lastInput;
    final ResultPhotoPathSettingActivity activity;
    final EditText folderNameInput;
    final String parentPath;

    CreateFolderClickListener(ResultPhotoPathSettingActivity resultphotopathsettingactivity, EditText edittext, String s) {
        activity = resultphotopathsettingactivity;
        lastInput = "";
        folderNameInput = edittext;
        parentPath = s;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        lastInput = folderNameInput.getText().toString();
        try {
            if (lastInput != null) {
                if (lastInput.equalsIgnoreCase("")) {
                    ToastUtils.show(activity.resources.getString(R.string.set_inputFolderName));
                    Field field = dialoginterface.getClass().getSuperclass().getDeclaredField("mShowing");
                    field.setAccessible(true);
                    field.set(dialoginterface, Boolean.valueOf(false));
                    return;
                }
                // An unwritable parent folder returns right after the toast, without touching
                // mShowing.
                if (!(new File(parentPath)).canWrite()) {
                    ToastUtils.show(activity.getResources().getString(R.string.newfile_other_path));
                    return;
                }
                Object obj = new File((new StringBuilder()).append(parentPath).append("/").append(lastInput).toString());
                if (obj != null) {
                    if (((File) (obj)).exists()) {
                        ToastUtils.show(activity.resources.getString(R.string.set_folderExist));
                        Field field1 = dialoginterface.getClass().getSuperclass().getDeclaredField("mShowing");
                        field1.setAccessible(true);
                        field1.set(dialoginterface, Boolean.valueOf(false));
                        return;
                    }
                    // A failed mkdir is reported as a name containing one of the listed
                    // characters, and the dialog still closes.
                    if (((File) (obj)).mkdir()) {
                        activity.loadFolder(parentPath);
                    } else {
                        ToastUtils.show(String.format(activity.resources.getString(R.string.set_unallowSymbolic), new Object[]{
                            "|\\/:*?\"<>"
                        }));
                    }
                    Field field2 = dialoginterface.getClass().getSuperclass().getDeclaredField("mShowing");
                    field2.setAccessible(true);
                    field2.set(dialoginterface, Boolean.valueOf(true));
                }
            }
        } catch (Exception exception) {
            Logger.logException(exception);
        }
    }
}
