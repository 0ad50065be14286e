package com.mt.common;

import android.os.Handler;

import com.mt.mttt.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;

/**
 * The app's HTTP client (commons-httpclient): GET, form POST, multipart upload and download to a
 * file. Every call returns an HttpResponse whose result is "success" or one of the error
 * constants below; none throws.
 */
public class ApiClient {
	public static String logTag = "ApiClient";

	public static final int STATUS_OK = 200;
	public static final int successCode = STATUS_OK;

	/** The request could not be made or failed. */
	public static final String ERROR_REQUEST_FAILED = HttpResponse.ERROR;
	/** No connection to the server. */
	public static final String ERROR_CONNECT_FAILED = HttpResponse.ERROR_NET;
	/** The file to upload does not exist. */
	public static final String ERROR_PIC_NOT_FOUND = HttpResponse.ERROR_PIC_NOT_FOUND;
	/** The server answered 404. */
	public static final String ERROR_SERVER_NO_RESPONSE = HttpResponse.ERROR_SERVER;
	public static final String REQUEST_FAILED = ERROR_REQUEST_FAILED;
	public static final String CONNECT_FAILED = ERROR_CONNECT_FAILED;
	public static final String PIC_NOT_FOUND = ERROR_PIC_NOT_FOUND;
	public static final String SERVER_NO_RESPONSE = ERROR_SERVER_NO_RESPONSE;

	private static ApiClient instance;
	private final HttpClient client;

	private ApiClient() {
		MultiThreadedHttpConnectionManager manager = new MultiThreadedHttpConnectionManager();
		manager.getParams().setDefaultMaxConnectionsPerHost(8);
		manager.getParams().setConnectionTimeout(15000);
		manager.getParams().setSoTimeout(30000);
		client = new HttpClient(manager);
	}

	public static synchronized ApiClient getInstance() {
		if (instance == null)
			instance = new ApiClient();
		return instance;
	}

	/** GET. */
	public HttpResponse request(String url) {
		return get(url, null);
	}

	/** POST of the form parameters, or GET when there are none. */
	public HttpResponse request(String url, Map<String, ?> params) {
		return params == null || params.isEmpty() ? get(url, null) : post(url, params);
	}

	public HttpResponse get(String url) {
		return get(url, null);
	}

	/** GET with the parameters added to the query string. */
	public HttpResponse get(String url, Map<String, ?> params) {
		if (params != null && !params.isEmpty())
			url += (url.indexOf('?') < 0 ? "?" : "&") + UrlEncoder.encodeParams(toList(params));
		return execute(new GetMethod(url));
	}

	/** POST as application/x-www-form-urlencoded, UTF-8. */
	public HttpResponse post(String url, Map<String, ?> params) {
		PostMethod method = new PostMethod(url);
		method.getParams().setContentCharset("UTF-8");
		if (params != null)
			for (Parameter p : toList(params))
				method.addParameter(p.getName(), p.getValue());
		return execute(method);
	}

	/** POST as multipart/form-data: the parameters and the file at filePath under fileField. */
	public HttpResponse upload(String url, Map<String, ?> params, String fileField, String filePath) {
		File file = filePath == null ? null : new File(filePath);
		if (file == null || !file.isFile())
			return failed(ERROR_PIC_NOT_FOUND);
		PostMethod method = new PostMethod(url);
		List<Part> parts = new ArrayList<Part>();
		if (params != null)
			for (Parameter p : toList(params))
				parts.add(new StringPart(p.getName(), p.getValue(), "UTF-8"));
		try {
			parts.add(new FilePart(fileField, file));
		} catch (IOException e) {
			return failed(ERROR_PIC_NOT_FOUND);
		}
		method.setRequestEntity(new MultipartRequestEntity(parts.toArray(new Part[parts.size()]), method.getParams()));
		return execute(method);
	}

	public HttpResponse postWithFile(String url, Map<String, ?> params, String fileField, String filePath) {
		return upload(url, params, fileField, filePath);
	}

	/**
	 * Downloads url to dir + fileName (GET, or POST when params are given). With a handler the
	 * progress goes to it in blocks of blockSize KiB; a completeSize above 0 resumes from that
	 * byte and appends. savedToFile tells whether the whole file was written.
	 */
	public HttpResponse download(String url, String dir, String fileName, Handler handler, Integer blockSize,
			Integer completeSize, Map<String, ?> params) {
		HttpMethodBase method;
		if (params == null || params.isEmpty()) {
			method = new GetMethod(url);
		} else {
			PostMethod post = new PostMethod(url);
			post.getParams().setContentCharset("UTF-8");
			for (Parameter p : toList(params))
				post.addParameter(p.getName(), p.getValue());
			method = post;
		}
		if (completeSize != null && completeSize > 0)
			method.setRequestHeader("Range", "bytes=" + completeSize + "-");
		HttpResponse response = new HttpResponse();
		try {
			client.executeMethod(method);
			response.fromHttpResponse(method);
			int status = response.statusCode;
			if (status == STATUS_OK || status == HttpStatus.SC_PARTIAL_CONTENT) {
				new File(dir).mkdirs();
				response.writeToFile(dir + fileName, handler, blockSize == null ? 4 : blockSize,
						status == HttpStatus.SC_PARTIAL_CONTENT ? completeSize : Integer.valueOf(0));
			} else if (!ERROR_SERVER_NO_RESPONSE.equals(response.result)) {
				response.result = ERROR_REQUEST_FAILED;
			}
		} catch (IOException e) {
			Logger.log(logTag, "download " + url + " failed: " + e);
			response.result = ERROR_CONNECT_FAILED;
		} catch (Exception e) {
			Logger.logException(e);
			response.result = ERROR_REQUEST_FAILED;
		} finally {
			response.closeFile();
			method.releaseConnection();
		}
		return response;
	}

	/** Runs the method and keeps the whole body, so the connection can be given back at once. */
	private HttpResponse execute(HttpMethodBase method) {
		HttpResponse response = new HttpResponse();
		try {
			client.executeMethod(method);
			method.getResponseBody();
			response.fromHttpResponse(method);
		} catch (IOException e) {
			Logger.log(logTag, method.getName() + " " + method.getPath() + " failed: " + e);
			response.result = ERROR_CONNECT_FAILED;
		} catch (Exception e) {
			Logger.logException(e);
			response.result = ERROR_REQUEST_FAILED;
		} finally {
			method.releaseConnection();
		}
		return response;
	}

	private static HttpResponse failed(String result) {
		HttpResponse response = new HttpResponse();
		response.result = result;
		return response;
	}

	private static List<Parameter> toList(Map<String, ?> params) {
		List<Parameter> list = new ArrayList<Parameter>();
		for (Map.Entry<String, ?> e : params.entrySet())
			list.add(new Parameter(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue())));
		return list;
	}
}
