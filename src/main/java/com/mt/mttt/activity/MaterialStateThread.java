/*
 * Worker thread that imports bundled materials and records progress in AppPreferences through
 * setDbSuccess: 3 while running, then 1 on success or 2 on failure.
 */
package com.mt.mttt.activity;

import com.mt.mttt.material.database.access.MaterialEntityManager;
import com.mt.mttt.util.AppPreferences;

class MaterialStateThread extends Thread {
    
    final MtttActivity activity;
    
    final AppPreferences prefs;
    
    final MaterialEntityManager recordDao;

    MaterialStateThread(MtttActivity activity, AppPreferences prefs, MaterialEntityManager recordDao) {
        this.activity = activity;
        this.prefs = prefs;
        this.recordDao = recordDao;
    }

    @Override
    public void run() {

        try {
            // Written before the import so readers of getDbSuccess can see it is in progress.
            prefs.setDbSuccess(3);
            
            boolean success = recordDao.importBundledMaterials();
            
            if (success) {
                prefs.setDbSuccess(1);
            } else {
                prefs.setDbSuccess(2);
            }
            
        } catch (Exception e) {
            // An exception from the import leaves the stored value at 3.
            e.printStackTrace();
        } 
    }
}
