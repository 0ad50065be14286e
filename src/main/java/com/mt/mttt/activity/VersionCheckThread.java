/*
 * Worker thread that fetches themes into MaterialCenterState and, when the fetch returns 1, sets
 * the new-material flag by comparing the stored update time with the fetched keyword.
 */
package com.mt.mttt.activity;

import android.content.Context;

import com.mt.mttt.materialCenter.MaterialCenterState;
import com.mt.mttt.materialCenter.ThemeRepository;
import com.mt.mttt.util.AppPreferences;

class VersionCheckThread extends Thread {
    
    /** 用于控制素材的管理 */
    private ThemeRepository materialManager = null;

    private MaterialCenterState materialInfo;
    
    final MtttActivity activity;
    
    /**
     * 创建新的实例 VersionCheckThread.
     * 
     * @param context
     */
    public VersionCheckThread(MtttActivity activity, Context context) {
        this.activity = activity;
        materialManager = ThemeRepository.getInstance(context);
        materialInfo = MaterialCenterState.getInstance();
    }
    
    @Override
    public void run() {
        // Thread.run does nothing here because this thread was created without a Runnable target.
        super.run();
        AppPreferences prefs = AppPreferences.getInstance();
        
        int result = materialManager.fetchThemes(materialInfo);
        // Any other result leaves the flag unchanged.
        if (result == 1) {
            String oldKeyWord = prefs.getUpdateTime();
            if(oldKeyWord == null){
            	prefs.setHasNewMaterial(true);
            }else if (oldKeyWord.compareTo(materialInfo.getKeyword()) < 0) {
                prefs.setHasNewMaterial(true);
            } else {
                prefs.setHasNewMaterial(false);
            }
        }
    }
    
}
