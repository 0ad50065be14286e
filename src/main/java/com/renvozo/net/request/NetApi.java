/*
 * Declares the network contract. Its one thread pool of 50 is an implicitly static interface
 * field, so every user shares it. It offers a text request with two byte bounds and a form upload
 * with fields and files.
 */
package com.renvozo.net.request;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 网络请求任务访问抽象层
 */
public interface NetApi {

	static ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors
			.newFixedThreadPool(50);  
 
	String requestText(String url, String path, Long fromByte,Long toByte);

	String uploadForm(String url, HashMap<String, Object> formData, HashMap<String, File> fromFile) ;

}
