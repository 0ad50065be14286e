/*
 * Background step used before sharing when there are unsaved changes. It saves the puzzle image,
 * moves it into the material directory under the same file name, and clears the stored preference
 * for the new path. It then posts ShowShareDialogRunnable to the handler.
 */
package com.mt.mttt.share;

import android.content.Context;

import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.util.BackgroundTask;

import java.io.File;

class RenameFileTask extends BackgroundTask {
    final ProcessClickListener clickListener;
    
    RenameFileTask(ProcessClickListener clickListener, Context context, String title,
            String content) {
        super(context, title, content);
        this.clickListener = clickListener;
    }
    
    @Override
    public void doWork() {
        clickListener.activity.puzzleManager.savePuzzleImage();
        String fullPath = AppEnvironment.getSavedPath();
        String targetPath =
                AppEnvironment.getMaterialDir() + "/"+ fullPath.substring(fullPath.lastIndexOf("/") + 1);
        File newFile = new File(targetPath);
        File oldFile = new File(fullPath);
        oldFile.renameTo(newFile);
        AppEnvironment.clearPreference(targetPath);
        
        clickListener.activity.messageHandler.post(new ShowShareDialogRunnable(this));
    }
}
