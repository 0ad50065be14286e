/*
 * Converts JSON text into plain Java maps and lists. parseJsonObject walks an object's keys and
 * recurses into nested objects (stored as HashMaps) and nested arrays (stored as lists of maps).
 * parseJsonArray turns each array element into its own map through parseJsonObject. Both fill a
 * collection the caller supplies and report the outcome as a status string instead of throwing.
 */
package com.mt.common;

import com.mt.mttt.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析类
 */
public class JsonParser {

	public final String successMsg = "success";

	public final String parseErrorMsg = "数据解析错误";
	public final String errorMsg = "error";
	public final String invalidJsonMsg = "can not create a json with zhe string";

	String logTag = "json";

	/**
	 * 判断是否是json格式.
	 */
	public static boolean isJsonObject(String str) {
		try {
			if (str != null) {
				new JSONObject(str);
				return true;
			}
		} catch (JSONException e) {
		}
		return false;
	}

	/**
	 * 方法名将json转成maps泛型的list数组.
	 */
	public String parseJsonArray(List<Map<String, Object>> maps, String json) {
		String result = successMsg;
		try {
			JSONArray jsonarray = new JSONArray(json);
			for (int i = 0; i < jsonarray.length(); i++) {
				// getJSONObject throws if an element is not an object, so an array of numbers or
				// strings ends with parseErrorMsg; maps added before that point stay in the list.
				JSONObject jsob = jsonarray.getJSONObject(i);
				Logger.log(logTag, "jsonarray[" + i + "]=" + jsob);

				Map<String, Object> m = new HashMap<String, Object>();
				parseJsonObject(m, jsob.toString());
				maps.add(m);
			}
		} catch (JSONException e) {
			Logger.logException(e);
			result = parseErrorMsg;
		} catch (Exception e) {
			Logger.logException(e);
			result = errorMsg;
		}
		return result;
	}

	/**
	 * 将json字符串解析到map中，嵌套的对象和数组递归解析.
	 */
	public String parseJsonObject(Map<String, Object> map, String json) {

		String result = successMsg;
		try {
			if (JsonParser.isJsonObject(json)) {
				JSONObject jsonObject = new JSONObject(json);
				Iterator<String> iterator = jsonObject.keys();

				while (iterator.hasNext()) {
					String key = iterator.next();
					Object keyValue = null;
					String jsonString;
					try {
						// If get or toString throws, the key is still stored, with whatever
						// keyValue holds at that point.
						keyValue = jsonObject.get(key);
						jsonString = keyValue.toString();
					} catch (Exception e) {
						map.put(key, keyValue);
						continue;
					}
					// Each value is classified by serializing and reparsing it: an object becomes
					// a child map, an array becomes a list of maps, and anything else is stored as
					// it is.
					if (JsonParser.isJsonObject(jsonString)) {
						Map<String, Object> childMap = new HashMap<String, Object>();
						parseJsonObject(childMap, jsonString);
						map.put(key, childMap);
					} else if (isJsonArray(jsonString)) {
						List<Map<String, Object>> childList = new ArrayList<Map<String, Object>>();
						parseJsonArray(childList, jsonString);
						map.put(key, childList);
					} else {
						map.put(key, keyValue);
					}
				}
			} else if (isJsonArray(json)) {
				// A top-level array merges all of its objects into the one map, so a repeated key
				// keeps the last value, e.g. [{"a":1},{"a":2}] gives a=2.
				JSONArray jsonarray = new JSONArray(json);
				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject jsob = jsonarray.getJSONObject(i);
					Logger.log(logTag, "jsonarray[" + i + "]=" + jsob);
					parseJsonObject(map, jsob.toString());
				}
			} else {
				// Returned directly when the text is neither an object nor an array, including
				// null.
				return invalidJsonMsg;
			}
		} catch (JSONException e) {
			Logger.logException(e);
			result = parseErrorMsg;
		} catch (Exception e) {
			Logger.logException(e);
			result = errorMsg;
		}
		return result;
	}

	/**
	 * 判断是否是json数组.
	 */
	public boolean isJsonArray(String str) {

		try {
			if (str != null) {
				new JSONArray(str);
				return true;
			}
		} catch (JSONException e) {
		}

		return false;
	}

}
