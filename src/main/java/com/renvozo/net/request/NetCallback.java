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
	 * 请求失败
	 * @param errorCode 错误码
	 * @param errorMessage 错误信息
	 */
	public void onError(int errorCode, String errorMessage){
		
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
