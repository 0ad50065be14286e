/*
 * Fetches the theme list in the background, merges it into the local database and reports the
 * result to the fragment's handler. It asks ThemeRepository to fill the shared MaterialCenterState
 * and ranks the top themes. It copies local download, new and ad flags onto the fetched themes and
 * rewrites the database when the server's update time is newer, setting needUpdateList for the
 * handler. Message 1 follows a successful fetch and message 2 a failure.
 */
package com.mt.mttt.materialCenter;

import com.mt.mttt.material.database.MaterialThemeEntity;
import com.mt.mttt.util.AppPreferences;
import com.mt.mttt.util.Logger;

import java.util.List;

class LoadThemesThread extends Thread {
	final MaterialCenterFragment fragment;

	LoadThemesThread(MaterialCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		super.run();

		AppPreferences appPreferences = AppPreferences.getInstance();

		// 在后台获取数据
		int result = fragment.themeRepository.fetchThemes(fragment.themeManage);

		// 插入数据库
		Logger.log("MaterialCenterActivity", "======================== result=" + result);
		if (result == fragment.themeRepository.STATUS_OK) {
			String selection = null;
			List<MaterialThemeEntity> dbEntityList = fragment.themeDao
					.queryThemesBySelection(selection);

			List<MaterialThemeEntity> materialThemes = fragment.themeManage.getThemes();
			List<MaterialThemeEntity> dbEntityListTop = fragment.themeManage
					.getTopThemes();

			// Weights count down from the list size, so the first top theme ranks highest: with
			// three top themes they get 3, 2 and 1, which loadThemesFromDb later sorts by
			// top_weight DESC.
			int rank = dbEntityListTop.size();
			for (int i = 0; i < rank; i++) {
				for (int j = 0; j < materialThemes.size(); j++) {
					if (dbEntityListTop.get(i).getThemeId() == materialThemes
							.get(j).getThemeId()) {
						materialThemes.get(j).setTopWeight(rank - i);
					}
				}
			}

			Logger.log("MaterialCenterActivity",
					"============ dbEntityList.size()================= "
							+ dbEntityList.size());

			if (dbEntityList.size() > 0) {
				String localUpdateTime = appPreferences.getUpdateTime();

				// The times are compared as strings, and a missing stored time becomes "-1", which
				// sorts before any time string starting with a digit because '-' precedes the
				// digits, so the first comparison counts as an update.
				if (localUpdateTime == null) {
					localUpdateTime = "-1";
				}

				Logger.log("MaterialCenterActivity", "============ localUpdateTime "
						+ localUpdateTime
						+ " ====== materialThemes.getUpdateTime() "
						+ fragment.themeManage.getKeyword());

				// 有新的更新, 需要刷网络UI，通知刷新。(不管是新增主题还是主题内容的更新)
				if (localUpdateTime.compareTo(fragment.themeManage.getKeyword()) < 0) {

					Logger.log("MaterialCenterActivity",
							"============ has new update ==================");
					fragment.needUpdateList = true;

					// Only the fetched themes are written back, so download state, new flag and ad
					// flag are copied from matching database rows first; otherwise deleting all
					// rows would lose them.
					for (int i = 0; i < dbEntityList.size(); i++) {
						for (int j = 0; j < materialThemes.size(); j++) {
							if (dbEntityList.get(i).getThemeId() == materialThemes
									.get(j).getThemeId()) {
								materialThemes.get(j).setDownloadState(
										dbEntityList.get(i)
												.getDownloadState());
								materialThemes.get(j).setNewTheme(
										dbEntityList.get(i).getNewTheme());
								materialThemes.get(j).setIsAd(
										dbEntityList.get(i).getIsAd());
							}
						}

					}
					// 用新数据插入数据库
					fragment.themeDao.deleteAllThemes();
					// Together with deleteAllThemes, this replaces the table contents with the
					// fetched list.
					fragment.themeDao.insertThemes(materialThemes);

					appPreferences.setUpdateTime(fragment.themeManage
							.getKeyword());

				}
			} else {
				// 插入数据库
				fragment.themeDao.insertThemes(materialThemes);
				// An empty table means nothing was cached yet, so the fetched list is stored as it
				// is and the view is told to reload.
				fragment.needUpdateList = true;
				appPreferences.setUpdateTime(fragment.themeManage.getKeyword());
			}

			// Message 1 is also sent when the stored time is current; the handler then only hides
			// the progress bar unless needUpdateList was already set.
			fragment.handler.sendEmptyMessage(1);
		} else {
			fragment.handler.sendEmptyMessage(2);
		}

	}
}
