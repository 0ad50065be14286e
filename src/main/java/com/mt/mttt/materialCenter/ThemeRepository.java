/*
 * Singleton that downloads the theme list JSON and turns it into MaterialThemeEntity lists.
 * fetchThemes requests the list URL, parses all themes and top themes, and filters them by the
 * app's version code. It then stores them, with the server's updateTime, in the given
 * MaterialCenterState. It returns STATUS_OK or STATUS_FAILED, and it changes the state only after
 * both arrays parse.
 */
package com.mt.mttt.materialCenter;

import android.content.Context;

import com.mt.mttt.app.AppConfig;
import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.app.BaseApplication;
import com.mt.mttt.material.database.MaterialThemeEntity;
import com.mt.mttt.util.Logger;
import com.mt.common.ApiClient;
import com.mt.common.HttpResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeRepository {

	public final int STATUS_OK = 1;
	public final int STATUS_FAILED = -1;
	public final int STATUS_NONE = 0;

	private ApiClient httpClient = null;

	/**
	 * Created lazily under the instance lock, so concurrent callers share one client.
	 */
	private synchronized ApiClient getHttpClient() {
		if (httpClient == null) {
			httpClient = ApiClient.getInstance();
		}

		return httpClient;
	}

	/**
	 * Static, so the test endpoint chosen in the constructor applies to every later request.
	 */
	private static String themeListUrl = "http://themes.example/json/android/allPacks.json";
	private static volatile ThemeRepository instance = null;

	private String logTag = "material";

	// 通过单例模式的方式来实现
	private ThemeRepository() {
	}

	private ThemeRepository(Context context) {
		// Runs only when the single instance is built, so the endpoint switch happens at most once
		// per process.
		if (Boolean.valueOf(AppConfig.isForTest(context.getResources()))) {
			themeListUrl = "http://themes-test.example/json_file/android/allPacks.json";
		}
	}

	public static ThemeRepository getInstance(Context context) {
		// Double-checked locking on a volatile field; the context is read only on the first call
		// and ignored afterwards.
		if (instance == null) {
			synchronized (ThemeRepository.class) {
				if (instance == null) {
					instance = new ThemeRepository(context);
				}
			}
		}
		return instance;
	}

	private List<MaterialThemeEntity> parseThemeArray(JSONArray jsonArr)
			throws JSONException {
		// A null array yields null, not an empty list.
		if (jsonArr == null) {
			return null;
		}

		List<MaterialThemeEntity> themeEntityList = new ArrayList<MaterialThemeEntity>();
		for (int i = 0; i < jsonArr.length(); i++) {
			JSONObject jsonObj = jsonArr.getJSONObject(i);

			// A theme that fails to parse is logged and skipped, so one bad entry does not drop
			// the whole list; a failure in getJSONObject itself lies outside this try and aborts
			// the fetch.
			try {
				MaterialThemeEntity entity = parseTheme(jsonObj);

				// Keeps a theme when the app's version code is at least its compatible value, or
				// when that value is 0; with compatible 120, an app at version 115 skips it.
				if (AppEnvironment.getVersionCode(BaseApplication.getInstance()) >= entity
						.getIsShow()
						|| entity.getIsShow() == 0) {
					Logger.info("=================== "
							+ AppEnvironment.getVersionCode(BaseApplication
									.getInstance()));
					Logger.info("=================== " + entity.getIsShow());
					themeEntityList.add(entity);
				}
			} catch (Exception e) {
				Logger.logException(e);
			}
		}

		return themeEntityList;
	}


	public int fetchThemes(MaterialCenterState themes) {
		HttpResponse response = getHttpClient().request(themeListUrl);
		// Any other result, a null response or a JSON error each end in STATUS_FAILED.
		if (response != null && "success".equals(response.result)) {
			try {
				JSONObject responseObj = response.getJsonObject();

				String updateTime = responseObj.getString("updateTime");
				JSONArray jsonArr = responseObj.getJSONArray("allThemePacks");
				// topThemePacks is required; if it is missing, getJSONArray throws and the fetch
				// fails.
				JSONArray topThemePacks = responseObj
						.getJSONArray("topThemePacks");

				List<MaterialThemeEntity> themeEntityList = parseThemeArray(jsonArr);
				List<MaterialThemeEntity> topThemeEntityList = parseThemeArray(topThemePacks);

				// The update time is stored as the keyword that LoadThemesThread compares with the
				// saved time.
				themes.setKeyword(updateTime);
				themes.setThemes(themeEntityList);
				themes.setTopThemes(topThemeEntityList);

				return STATUS_OK;
			} catch (Exception e) {
				Logger.logException(e);
			}
		}

		return STATUS_FAILED;
	}

	protected MaterialThemeEntity parseTheme(JSONObject object)
			throws JSONException {
		MaterialThemeEntity material = new MaterialThemeEntity();

		// Required fields read with getInt or getString throw JSONException when missing, and
		// parseThemeArray then skips the theme.
		material.setThemeId(object.getInt("id"));
		material.setName(object.getString("name"));
		material.setMaterialCount(object.getInt("count"));
		material.setPreviewUrl(object.getString("previewUrl"));
		material.setThumbnailUrl(object.getString("thumbnailUrl"));
		// topThumbnailUrl is optional and is left unset when absent.
		if (object.has("topThumbnailUrl"))
			material.setTopThumbnailUrl(object.getString("topThumbnailUrl"));
		material.setZipSize(object.getInt("zipSize"));
		material.setZipUrl(object.getString("zipUrl"));

		try {
			String isShow = object.getString("compatible");

			// An empty or missing compatible value leaves isShow at the entity's default; a
			// non-numeric one is logged and ignored.
			if (isShow.length() != 0) {
				material.setIsShow(Integer.valueOf(isShow));
			}
		} catch (Exception e) {
			Logger.logException(e);
		}

		Logger.logLong(logTag, "fromJSON2Theme theme=" + material);

		return material;
	}
	
	

}
