/*
 * Imports a downloaded zip into the material database. If the import succeeds and manager.tags
 * maps the zip path to an entity id, it sets that entity's download state to 1. isSucess ends up
 * holding the state update's result when an id is found and the import's result otherwise, and the
 * final log line reports that value.
 */
package com.renvozo.net;

import com.mt.mttt.app.BaseApplication;
import com.mt.mttt.material.database.access.MaterialEntityManager;
import com.mt.mttt.util.Logger;

class DownloadStateUpdater implements Runnable
{
  final DownloadManager manager;
  final String zipPath;
  
  DownloadStateUpdater( DownloadManager downloadmanager, String s)
  {
    manager = downloadmanager;
    zipPath = s;
  }

  public void run()
  {
    boolean isSucess;
	  
	// Any exception here is logged, so a failed import leaves a log line.
	try 
	{
		MaterialEntityManager materialEntityManager = new MaterialEntityManager(BaseApplication.getInstance());  
		isSucess = materialEntityManager.importDownloadedZip(zipPath);
		if(isSucess)
		{
			Integer entityId = (Integer)manager.tags.get(zipPath);
			Logger.info("notifyObserver ============= entityId " + entityId);
			if(entityId != null)
			{
				isSucess = materialEntityManager.updateThemeDownloadState(entityId.intValue(), 1);  
				Logger.info("updateMaterialDownloadState ============= isSucess " + isSucess);
			}
		}
		Logger.info("unZipMaterialResouce ============= isSucess " + isSucess);
	} 
	catch (Exception e) 
	{
		Logger.info("unZipMaterialResouce ============= failed for " + zipPath + " : " + e);
		e.printStackTrace();
	}
  }
}
