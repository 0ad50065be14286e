package com.mt.mttt.materialManage;

import android.content.Context;

import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.materialDownload.MaterialDownloadService;
import com.mt.mttt.util.BackgroundTask;


/**
 * 删除素材主题及其本地文件
 */
class MaterialDeleteTask extends BackgroundTask
{
	final DeleteConfirmListener owner;

	MaterialDeleteTask(DeleteConfirmListener owner, Context context,
					   String stopMessage, String message)
	{
		super(context, stopMessage, message);
		this.owner = owner;
	}

	@Override
	public void doWork()
	{
		owner.fragment.themeDao.removeTheme(owner.entity.getThemeId());
		MaterialDownloadService.cancelDownload(owner.entity.getThemeId());
		// The folder that importDownloadedZip unpacked the zip into: the zip path less ".zip" and
		// the character before it, e.g. id 12 and zip URL ".../pack.zip" give "<materialDir>/12pac".
		String zip = AppEnvironment.getMaterialDir()
				+ "/" + owner.entity.getThemeId()
				+ owner.entity.getZipUrl().substring(
						owner.entity.getZipUrl().lastIndexOf("/") + 1);
		String dir = zip.substring(0, zip.lastIndexOf(".") - 1);
		// A failed file delete is only logged, because the theme is already gone from the database.
		try
		{
			owner.fragment.deleteRecursive(dir, true);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// When no themes remain, the hosting activity finishes; otherwise the fragment's handler
		// gets message 100, which takes the theme out of the list on the main thread.
		if (owner.fragment.themeEntities.size() == 1)
		{
			owner.fragment.getActivity().finish();
		} else
		{
			owner.fragment.handler.obtainMessage(100, owner.entity).sendToTarget();
		}
	}
}
