/*
 * Background check started by PushManager.start. It picks a push entry and then evaluates the
 * update block from the same fetch, reporting to PushManager.listener. findPushToShow must run
 * first, because its fetch fills PushManager.updateJson, which parseUpdateData reads. A found
 * entry or a forced update counts as pushed; otherwise recommendations are turned off and onNoPush
 * fires.
 */
package com.renvozo.push;

import android.content.Context;

import com.mt.mttt.recommend.RecommendManager;
import com.mt.mttt.util.AppPreferences;

/**
 * 耗时的推送检测任务
 */
final class PushCheckThread extends Thread {
	final Context appContext;

	PushCheckThread(Context context) {
		appContext = context;
	}

	@Override
	public void run() {
		boolean pushed = false;
		PushData newPushData = PushManager.findPushToShow(appContext);
		PushLog.logDebug(PushManager.TAG, "push data:" + newPushData);
		if (newPushData != null) {
			PushManager.pushData = newPushData;
			if (PushManager.listener != null) {
				PushManager.listener.onPushReady(newPushData);
				pushed = true;
			}
		}
		// 检查更新数据
		PushData newUpdateData = PushManager.parseUpdateData(PushManager.updateJson);
		if (newUpdateData != null) {
			int versionOnLine;
			try {
				versionOnLine = Integer.parseInt(newUpdateData.version);
			} catch (NumberFormatException e) {
				// An unparsable online version becomes Integer.MIN_VALUE, so it can never exceed
				// the installed or stored version.
				versionOnLine = Integer.MIN_VALUE;
			}
			int versionCodeOnDevice = PushUtils.getVersionCode(appContext);
			int maxVersionCode = AppPreferences.getInstance()
					.getMaxVersionCode();
			PushLog.logDebug(PushManager.TAG, "updateData.version="
					+ newUpdateData.version + " localVersionCode="
					+ versionCodeOnDevice + " maxVersionCode="
					+ maxVersionCode + " updateData.updateType="
					+ newUpdateData.updateType);

			// Both values must be exceeded. Online 120 against installed 110 and stored max 125
			// stays silent; an optional update (updateType not 1) reports onUpdateFound but does
			// not count as pushed.
			if ((versionOnLine > versionCodeOnDevice)
					&& (versionOnLine > maxVersionCode)) {
				if (PushManager.listener != null) {
					PushManager.listener.onUpdateFound(newUpdateData);
					if (newUpdateData.updateType == 1) {
						PushManager.updateData = newUpdateData;
						PushManager.listener.onForceUpdate(newUpdateData);
						pushed = true;
					}
				}
			}
		}

		if (!pushed) {
			RecommendManager.recommendEnabled = false;
			PushManager.listener.onNoPush();
		}
	}
}
