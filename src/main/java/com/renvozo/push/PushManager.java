/*
 * Static hub of the push system. start throttles checks by a stored last-check time and then
 * launches PushCheckThread, which calls findPushToShow and parseUpdateData. One fetched JSON
 * document supplies the pushdata array, the updatedata object and three side sections: share data,
 * the recommendation box switch and the comment prompt switch. Shown ids are kept as a bracketed
 * string in SharedPreferences. showPushDialog displays a chosen entry and then clears most state.
 * All fields are static and shared by the check thread and the callers' thread.
 */
package com.renvozo.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renvozo.net.HttpManager;
import com.mt.ikq.mttt.R;
import com.mt.mttt.app.AppConfig;
import com.mt.mttt.app.BaseApplication;
import com.mt.mttt.recommend.RecommendManager;
import com.mt.mttt.util.AppPreferences;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送管理器，推送系统的外部接口，包括获取推送数据，判断条目，显示推送等
 */
public class PushManager {
	/**
	 * Last entry chosen by PushCheckThread; reset() clears it after a dialog is shown.
	 */
	static PushData pushData;
	/**
	 * Set only for forced updates (updateType 1), and reset() never clears it.
	 */
	static PushData updateData;
	/**
	 * Production endpoint by default. setTestEnvironment rewrites it, and start calls that on each
	 * check that passes the throttle.
	 */
	private static String pushUrl = "http://push.app.example/push/androidtt.json";

	private static JSONArray pushArray = null;
	/**
	 * Written by fetchPushJson and read by PushCheckThread right after findPushToShow; reset()
	 * leaves it in place.
	 */
	static JSONObject updateJson = null;
	private static ArrayList<PushData> pushList = null;
	/**
	 * Receives every result. start sets it only after the throttle passes, and reset() nulls it
	 * once a dialog is shown.
	 */
	static PushListener listener;
	static String TAG = "push";

	private static String PREF_NAME = "push";
	private static String KEY_LAST_TIME = "push_last_time_key";
	/**
	 * Shown ids are concatenated, e.g. [3][7]; the string only grows.
	 */
	private static String KEY_PUSHED_IDS = "pushed_dataid_key";

	/**
	 * 通过SharedPreferences获得上次推送检测时间
	 */
	public static long getLastPushTime(Context context) {
		SharedPreferences cache = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		// Gives 0 when no check was ever saved, so needPush treats a first run as overdue.
		return cache.getLong(KEY_LAST_TIME, 0);
	}

	/**
	 * 获取之前获取的pushData，可能为NULL
	 */
	public static PushData getCurrentPushData() {
		return pushData;
	}

	/**
	 * @param context
	 * @param listener
	 * @param isTest
	 *            是否是测试环境
	 */
	public static void start(Context context, PushListener listener,
			boolean isTest) {
		if (context == null) {
			PushLog.logError("push failed" + ":param context is empty!");
			return;
		}
		// A throttled call only turns recommendations off; the listener and URL keep their
		// previous values.
		if (!needPush(context, isTest)) {
			RecommendManager.recommendEnabled = false;
			return;
		}
		RecommendManager.recommendEnabled = true;
		// The time is saved before fetching, so a failed or empty fetch still counts as a check
		// for the interval.
		saveLastPushTime(context);
		setTestEnvironment(isTest);
		setListener(listener);
		// The URL and listener must be set before the thread starts, because fetchPushJson reads
		// both on that thread.
		new PushCheckThread(context).start();
	}

	/**
	 * 将最新一条PushData的id记录下来，格式为[id1][id2]
	 * 
	 * @param context
	 */
	public static void recordPush(Context context, PushData oldPushData) {
		if (context == null || oldPushData == null) return;
		// Ids of 0 or less, such as update entries or entries without an id, are never stored, so
		// hasPushed cannot filter them out.
		if (oldPushData.id > 0) {
			SharedPreferences cache = context.getSharedPreferences(PREF_NAME,
					Context.MODE_PRIVATE);
			String oldPushStr = cache.getString(KEY_PUSHED_IDS, "");
			// Appends without a duplicate check; e.g. stored [3] plus id 7 becomes [3][7].
			oldPushStr = oldPushStr + "[" + oldPushData.id + "]";
			cache.edit().putString(KEY_PUSHED_IDS, oldPushStr).commit();
			PushLog.logDebug(TAG, "recordThisPush [" + oldPushData.id + "]");
		}
	}

	/**
	 * 显示推送对话框，id不大于0时记录其版本号为maxVersionCode
	 * 
	 * @param context
	 * @param newPushData
	 */
	public static void showPushDialog(Context context, PushData newPushData,
			PushDialogCallback callback) {
		PushDialog dialog = PushDialog.create(context, newPushData, callback);
		if (dialog != null) {
			// Showing comes first; the version is stored and the state reset only when create
			// built a dialog.
			dialog.show();
			// maxVersionCode用于比较，线上版本不高于它时不再提示更新
			if (newPushData.id <= 0) {
				// Only id 0 or less, as update entries have, stores the version. For example,
				// version 120 makes PushCheckThread ignore any online version up to 120.
				try {
					if (newPushData.version != null) {
						AppPreferences.getInstance().setMaxVersionCode(
								Integer.parseInt(newPushData.version));
					}
				} catch (NumberFormatException nfe) {
					PushLog.logException(nfe);
				}
			}
			// Drops the listener, array and list, so the next check needs a new start; updateData
			// and updateJson remain.
			reset();
		} else {
			PushLog.logError("on showPushDialog dialog is empty~!");
		}
	}

	private static void reset() {
		pushData = null;
		listener = null;
		pushArray = null;
		pushList = null;
	}

	public static void setListener(PushListener newlistener) {
		listener = newlistener;
	}

	public static void setTestEnvironment(boolean isTest) {
		if (isTest) {
			pushUrl = "http://test.app.example/push/androidtt_test2.json";
		} else {
			pushUrl = "http://push.app.example/push/androidtt.json";
		}
	}

	/**
	 * 检测距离上次推送是否已过了若干分钟
	 * 
	 * @param context
	 * @param isTest
	 */
	public static boolean needPush(Context context, boolean isTest) {
		int time_distance = 60;// 两次推送的时间间隔（分钟）
		if (isTest) {
			// In test mode the interval comes from AppConfig instead of the fixed 60 minutes.
			time_distance = AppConfig.getPushTimeDistance();
		}
		long curTime = new Date().getTime();
		long lastTime = getLastPushTime(context);
		// Milliseconds are truncated to whole minutes. For example, 59 min 59 s gives 59, which is
		// under 60, so no check runs. With no saved time, lastTime is 0 and the minutes since the
		// epoch are far above 60.
		int mins = (int) ((curTime - lastTime) / 1000 / 60);
		PushLog.logDebug(TAG, "needPush:mins=" + mins + " time_distance="
				+ time_distance);
		if (mins < time_distance) {
			return false;
		} else {
			return true;
		}
	}

	public static PushData getUpdateData() {
		return updateData;
	}

	public static void saveLastPushTime(Context context) {
		SharedPreferences cache = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		cache.edit().putLong(KEY_LAST_TIME, new Date().getTime()).commit();
	}

	/**
	 * 处理分享数据
	 * 
	 * @param object
	 */
	private static void handleShareData(JSONObject object) {
		// Runs on the check thread during the fetch and calls listener directly, so start must
		// have set a listener.
		if (object != null && object.length() > 0) {
			listener.onShareDataReceived(object);
		}
	}

	/**
	 * 某个pushData之前是否被显示过
	 * 
	 * @param context
	 * @param curPushData
	 */
	private static boolean hasPushed(Context context, PushData curPushData) {
		if (context == null || curPushData == null) {
			return false;
		}
		boolean pushed;
		SharedPreferences cache = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		String oldPushStr = cache.getString(KEY_PUSHED_IDS, null);
		PushLog.logDebug(TAG, "has pushed data:" + oldPushStr);
		// Matches the exact bracketed id, so id 3 does not match a stored [13]. Missing or empty
		// storage means the entry was never shown.
		if (TextUtils.isEmpty(oldPushStr)
				|| !oldPushStr.contains("[" + curPushData.id + "]")) {
			pushed = false;
		} else {
			pushed = true;
		}
		return pushed;
	}

	/**
	 * 百宝箱开关，解析失败时默认打开
	 */
	private static void handleTjBox(JSONObject object) {
		// Skipped for a missing or empty object. Otherwise optInt yields 0 for a missing or
		// non-numeric open, so only the value 1 turns the box on; the result is always applied in
		// finally.
		if (object != null && object.length() > 0) {
			boolean open = true;
			try {
				int open_tj_box = object.optInt("open");
				open = open_tj_box == 1;
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				RecommendManager.setRecommendChecked(open);
			}
		}
	}

	/**
	 * 在当前json数据中寻找一条合适的推送
	 * 
	 * @param context
	 */
	static PushData findPushToShow(Context context) {
		// Fetches on the calling thread. It then returns the first entry, in server order, that is
		// unshown and passes the app version, OS version and device checks in that order. It
		// returns null if none qualifies.
		loadPushList();
		if (pushList != null && pushList.size() > 0) {
			for (int i = 0; i < pushList.size(); i++) {
				PushData curPushData = pushList.get(i);
				// Null entries come from array elements that are not objects, because
				// optJSONObject then yields null.
				if (curPushData == null) {
					continue;
				}
				if (!hasPushed(context, curPushData)) {
					if (PushUtils.isVersionAllowed(context,
							curPushData.vertype, curPushData.version)) {
						if (PushUtils.isOsVersionAllowed(curPushData.osType,
								curPushData.osVersion)) {
							if (PushUtils.isDeviceAllowed(
									curPushData.deviceType,
									curPushData.deviceList)) {// 软件版本、系统版本、设备型号符合条件，就pick这一条推送
								return curPushData;
							} else {
								PushLog.logDebug(TAG, "device illegal! deviceType="
										+ curPushData.deviceType + " "
										+ curPushData.formatDeviceList());
							}
						} else {
							PushLog.logDebug(TAG, "system version illegal! osType="
									+ curPushData.osType + " osversion="
									+ curPushData.osVersion);
						}
					} else {
						PushLog.logDebug(TAG, "app version illegal! data.vertype="
								+ curPushData.vertype + " version="
								+ curPushData.version);
					}
				}
			}
		}

		return null;
	}

	/**
	 * 评论提示开关，解析失败时默认打开
	 */
	private static void handleCommentData(JSONObject object) {
		// Same pattern as handleTjBox: open must equal 1 to enable the prompt, and a missing value
		// yields 0 and disables it.
		if (object != null && object.length() > 0) {
			boolean showPraise = true;
			try {
				int open_praise_loop = object.optInt("open");
				showPraise = open_praise_loop == 1;
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				AppPreferences.getInstance().setNetworkNeedShowPraise(showPraise);
			}
		}
	}

	/**
	 * 从JSONObject中解析出一个PushData
	 * 
	 * @param object
	 */
	private static PushData parsePushData(JSONObject object) {
		PushData curPushData;
		if (object == null) {
			curPushData = null;
		} else {
			curPushData = new PushData();
			// A missing id becomes -1, which recordPush never stores, so such an entry can be
			// offered on every check.
			curPushData.id = object.has("id") ? object.optInt("id") : -1;
			curPushData.title = object.has("title") ? object.optString("title")
					: "";
			curPushData.subtitle = object.has("subtitle") ? object
					.optString("subtitle") : "";
			curPushData.version = object.has("version") ? object
					.optString("version") : "";
			curPushData.osVersion = object.has("osversion") ? object
					.optString("osversion") : "";
			curPushData.content = object.has("content") ? object
					.optString("content") : "";
			curPushData.url = object.has("url") ? object.optString("url") : "";
			// A missing control type becomes -1, which PushUtils treats as no restriction. A
			// missing open_type of -1 falls to the system-open branch in PushOkListener.
			curPushData.vertype = object.has("vertype") ? object.optInt(
					"vertype", -1) : -1;
			curPushData.osType = object.has("ostype") ? object.optInt("ostype",
					-1) : -1;
			curPushData.deviceType = object.has("devicetype") ? object.optInt(
					"devicetype", -1) : -1;
			curPushData.openType = object.has("open_type") ? object.optInt(
					"open_type", -1) : -1;
			curPushData.deviceList = PushUtils.parseStringArray(object
					.optJSONArray("device"));
			curPushData.btnTexts = PushUtils.parseStringArray(object
					.optJSONArray("button"));
		}

		return curPushData;
	}

	/**
	 * 从JSONObject中解析出更新数据，按钮为下载和取消，打开方式为应用内下载
	 * 
	 * @param object
	 */
	static PushData parseUpdateData(JSONObject object) {
		PushData curUpdateData;
		if (object == null) {
			curUpdateData = null;
		} else {
			curUpdateData = new PushData();
			// Id 0 keeps update entries out of the shown-id record, and it makes showPushDialog
			// store their version as maxVersionCode instead.
			curUpdateData.id = 0;
			curUpdateData.updateType = object.has("updatetype") ? object
					.optInt("updatetype") : 0;
			curUpdateData.version = object.has("version") ? object
					.optString("version") : "";
			curUpdateData.title = object.has("title") ? object
					.optString("title") : "";
			curUpdateData.subtitle = object.has("subtitle") ? object
					.optString("subtitle") : "";
			curUpdateData.content = object.has("content") ? object
					.optString("content") : "";
			curUpdateData.url = object.has("url") ? object.optString("url")
					: "";
			// Always download then cancel, so PushDialog uses its two-button layout and OK leads
			// to the download branch.
			curUpdateData.btnTexts = new ArrayList<String>(2);
			curUpdateData.btnTexts.add(BaseApplication.getInstance()
					.getResources().getString(R.string.download));
			curUpdateData.btnTexts.add(BaseApplication.getInstance()
					.getResources().getString(R.string.cancel));
			// Open type 3 routes the OK click to in-app download.
			curUpdateData.openType = 3;
		}

		return curUpdateData;
	}

	/**
	 * 获取并解析推送数据，耗时
	 */
	private static ArrayList<PushData> loadPushList() {
		pushArray = fetchPushJson();
		if (pushArray != null) {
			int pushNum = pushArray.length();
			if (pushNum > 0) {
				// A new list replaces the old one only for a non-empty array. A null or empty
				// array leaves pushList as it was, and findPushToShow reads the static field
				// rather than this return value.
				pushList = new ArrayList<PushData>(pushNum);
				for (int i = 0; i < pushNum; i++) {
					JSONObject object = pushArray.optJSONObject(i);
					PushData curPushData = parsePushData(object);
					pushList.add(curPushData);
				}
				return pushList;
			} else {
				PushLog.logError("push data is empty:pushNum <= 0");
			}
		} else {
			PushLog.logError("push data is empty:mDataJSONArr == null");
		}
		return pushList;
	}

	/**
	 * 从服务器上获取推送信息
	 */
	private static JSONArray fetchPushJson() {
		// Blocks on uploadForm with no fields or files. The raw reply goes to onRawJson even when
		// it is empty.
		String json = HttpManager.getInstance().uploadForm(pushUrl,
				null, null);
		if (listener != null) {
			listener.onRawJson(json);
		}
		JSONObject jsonObject = null;
		// An empty reply skips parsing and returns the previous pushArray unchanged, so an earlier
		// fetch's entries can be reused.
		if (!TextUtils.isEmpty(json)) {
			try {
				jsonObject = new JSONObject(json);
				pushArray = jsonObject.optJSONArray("pushdata");
				updateJson = jsonObject.optJSONObject("updatedata");
				JSONObject objShare = jsonObject.optJSONObject("sharedata");
				// The side sections are handled here, during the fetch, before any entry is
				// chosen.
				handleShareData(objShare);
				JSONObject objTj = jsonObject.optJSONObject("tjbox");
				handleTjBox(objTj);
				JSONObject objComment = jsonObject.optJSONObject("commentdata");
				handleCommentData(objComment);

			} catch (JSONException e) {
				// A parse failure clears the array, list and update block, so this check finds
				// neither an entry nor an update.
				PushLog.logException(e);
				pushArray = null;
				pushList = null;
				updateJson = null;
			}
		}
		return pushArray;
	}
}
