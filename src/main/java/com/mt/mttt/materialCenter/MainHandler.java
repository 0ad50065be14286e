/*
 * Receives the loader thread's result messages and applies them to the fragment's views. Message 1
 * hides the progress bar and, when needUpdateList is set, swaps in the fetched lists, refreshes
 * flags from the database, recomputes row counts and redraws. Message 2 hides the progress bar and
 * may show the no-network view.
 */
package com.mt.mttt.materialCenter;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mt.mttt.util.Logger;

class MainHandler extends Handler {

	final MaterialCenterFragment fragment;
	
	 MainHandler(MaterialCenterFragment fragment){
		 this.fragment = fragment;
	 }
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// 更新视图
			fragment.progressBar.setVisibility(View.GONE);

			if (fragment.needUpdateList) {
				Logger.info("MSG_INVALIDATE_VIEW isNeed2UpateList");
				// 重新加载界面
				fragment.themeEntities = fragment.themeManage.getThemes();
				fragment.topThemeEntities = fragment.themeManage.getTopThemes();

				fragment.refreshThemeData(false);
				// Counts come from the new list sizes, so they are recomputed before
				// notifyDataSetChanged makes the list ask getCount again.
				fragment.computeCounts();

				Logger.log("MaterialCenterActivity", "mMaterialThemeEntities.size()="
						+ fragment.themeEntities.size());
				Logger.log("MaterialCenterActivity", "mMaterialThemeEntitiesTop.size()="
						+ fragment.topThemeEntities.size());

				fragment.listAdapter.notifyDataSetChanged();
			}

			break;
		case 2:
			// needShowTip is set only when the database held no themes at start, so the no-network
			// view replaces the list only when nothing cached can be shown.
			fragment.progressBar.setVisibility(View.GONE);

			// 如果没有数据，需要显示 “未连接网络” 字样
			if (fragment.needShowTip) {
				Logger.log("MaterialCenterActivity", "MSG_DOWNLOAD_FAIL  needShowTip !!!");
				fragment.noNetworkView.setVisibility(View.VISIBLE);
				fragment.themeListView.setVisibility(View.GONE);
			}

			break;
		default:
			break;
		}
	}
}
