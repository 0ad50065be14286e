package com.renvozo.push;

import org.json.JSONObject;

/**
 * 推送接口
 */
public interface PushListener {
	/**
	 * 发现推送
	 * @param data 推送数据
	 */
	public void onPushReady(PushData data);
	
	/**
	 * 发现强制性更新
	 * @param data 更新数据
	 */
	public void onForceUpdate(PushData data);
	
	/**
	 * 发现新版本
	 * @param data 更新数据
	 */
	public void onUpdateFound(PushData data);
	
	
	/**
	 * 分享数据回调
	 * @param data 
	 */
	void onShareDataReceived(JSONObject data);
	
	/**
	 * 推送json原文回调
	 * @param rawJson
	 */
	void onRawJson(String rawJson);
	
	/**
	 * 没有任何推送数据
	 */
	public void onNoPush();
}
