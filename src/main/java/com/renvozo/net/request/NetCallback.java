package com.renvozo.net.request;

/**
 * 网络回调
 */
public abstract class NetCallback<T> {
	
	/**
	 * 请求成功
	 * @param t 返回结果
	 */
	public void onSuccess(T t){
		
	}
	
	/**
	 * 请求已应答（成功或失败都会回调）
	 * @param statusCode HTTP 状态码
	 * @param responseText 返回内容
	 */
	public void onResponse(int statusCode, String responseText){
		
	}
	
	/**
	 * 请求失败，附带请求路径
	 * @param errorCode 错误码
	 * @param errorMessage 错误信息
	 * @param path 请求路径
	 */
	public void onErrorDetail(int errorCode, String errorMessage, String path){
		
	}
	
}
