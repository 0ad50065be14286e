/*
 * Wraps a commons-httpclient method's reply. fromHttpResponse copies the status, Content-Type and
 * length, and keeps the body stream. The caller then either reads the body as text
 * (getResponseString, then getJsonObject or getJsonArray) or streams it to disk with writeToFile
 * followed by closeFile. A stream is read once, so the text form is cached in responseString and
 * the JSON getters reuse it, and their parse results are cached as well. result holds an outcome
 * tag: "success", or ERROR_SERVER for a 404.
 */
package com.mt.common;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpMethodBase;

import android.os.Handler;
import android.os.Message;

import com.mt.mttt.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * 当服务器返回数据之后，把这些数据方便使用的封装在Response类中，如状态码，内容，字节等等，同时提供获得内容的方法
 */
public class HttpResponse {
	public static String ERROR = "error";
	public static String ERROR_JSON = "error_json";
	public static String ERROR_NET = "error_net";
	public static String ERROR_SERVER = "error_server";
	public static String ERROR_PIC_NOT_FOUND = "error_picNotFound";
	public static String ERROR_UNKNOWN = "error_unknow";

	private static ThreadLocal<DocumentBuilder> documentBuilder = new DocumentBuilderThreadLocal();
	/**
	 * Matches numeric character references with 3 to 5 decimal digits, such as "&#8220;".
	 */
	private static Pattern xmlEntityPattern = Pattern.compile("&#([0-9]{3,5});");

	/** 响应状态码 */
	public int statusCode;
	/** 响应状态文本 */
	public String statusText;
	/** 响应头部中的内容类型，只获得Content-Type值 */
	public String contentType = null;
	/** 服务器返回的字节数 */
	public long contentSize;

	public String result;

	/**
	 * Bytes on disk after the latest block written by writeToFile, counting any resumed offset.
	 */
	public int loadedSize;

	public InputStream inputStream;

	public HttpMethodBase response;

	/**
	 * Opened by writeToFile and left open; closeFile must be called afterwards to release it.
	 */
	FileOutputStream fileOutputStream = null;

	public boolean savedToFile = false;

	private byte[] body;

	private String responseString = null;
	private JSONObject jsonObject = null;
	private JSONArray jsonArray = null;
	private Document xmlDocument = null;
	private boolean xmlParsed = false;
	private String logTag = "response";

	public HttpResponse() {

	}

	/**
	 * 从输入流中读取全部内容并转成字符串
	 * 
	 * @param inputStream
	 *          响应内容输入流
	 * @return 读取到的内容字符串
	 */
	private String readStream(InputStream inputStream) throws IOException {

		// Collects every chunk in memory; toString decodes the bytes with the platform default
		// charset.
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int readBytes = 0;
		while ((readBytes = inputStream.read(buffer)) != -1) {
			byteStream.write(buffer, 0, readBytes);
		}
		return byteStream.toString();
	}

	public HttpResponse fromHttpResponse(HttpMethodBase httpResponse) throws IOException {

		this.statusCode = httpResponse.getStatusCode();
		this.statusText = httpResponse.getStatusText();

		Header contentTypeHeader = httpResponse.getResponseHeader("Content-Type");
		this.contentType = (contentTypeHeader == null) ? null : contentTypeHeader.getValue();

		this.contentSize = httpResponse.getResponseContentLength();
		this.response = httpResponse;
		// Only status 404 is tagged as a server error; every other status is tagged "success".
		if (this.statusCode == 404) {
			this.result = HttpResponse.ERROR_SERVER;
		} else {
			this.result = "success";
		}

		// Left unread here; it is consumed later by either getResponseString or writeToFile.
		this.inputStream = httpResponse.getResponseBodyAsStream();

		return this;
	}

	/**
	 * 方法描述读取流中的responseString.
	 */
	public String getResponseString() {
		// Cached after the first read because the stream cannot be read twice; a null stream or a
		// read failure leaves null, so the next call tries again.
		if (this.responseString == null) {
			try {
				if (inputStream != null) {
					this.responseString = readStream(inputStream);
				}
			} catch (Exception e) {
				Logger.logException(e);
			}

		}
		return this.responseString;
	}

	/**
	 * 将响应内容写到文件，compeleteSize为0时覆盖原有内容，大于0时续传.
	 * handler不为空时按块读取并通过handler通知进度，否则一次性写入全部内容.
	 */
	public String writeToFile(String filePath, Handler handler, int blockSize, Integer compeleteSize) throws IOException {

		Logger.log(logTag, "change2File->filePath=" + filePath + " compeleteSize=" + compeleteSize);
		// A null offset means a fresh download.
		if (compeleteSize == null) {
			compeleteSize = 0;
		}

		savedToFile = false;
		// A positive offset appends to the partial file so the download resumes; otherwise the
		// file is truncated.
		if (compeleteSize > 0) {
			fileOutputStream = new FileOutputStream(filePath, true);
		} else {
			fileOutputStream = new FileOutputStream(filePath);
		}
		if (handler != null) {

			int thisDownedFileSize = 0;
			int readBytes = 0;
			// blockSize is in KiB, e.g. 8 gives an 8192-byte buffer.
			byte[] buffer = new byte[blockSize * 1024];

			while ((readBytes = inputStream.read(buffer)) != -1) {

				fileOutputStream.write(buffer, 0, readBytes);

				thisDownedFileSize += readBytes;
				
				Message msg = new Message();
				msg.what = 1;
				// Progress is absolute: with 4096 bytes already on disk and 1024 read so far, arg1
				// is 5120 and arg2 is contentSize plus 4096.
				msg.arg1 = thisDownedFileSize + compeleteSize;
				this.loadedSize=msg.arg1;
				msg.arg2 = (int) contentSize + compeleteSize;
				handler.sendMessage(msg);

			}

			Logger.log(ApiClient.logTag,
					"change2File contentSize=" + contentSize + " thisDownedFileSize=" + thisDownedFileSize + " AllLoadedSize=" + (compeleteSize + thisDownedFileSize)
							+ " filePath=" + filePath);
			// contentSize is -1 when no length was reported, which skips the check; otherwise a
			// body of a different length throws, and savedToFile stays false.
			if (contentSize >= 0 && thisDownedFileSize != contentSize) {
				// 文件错误
				throw new InterruptedIOException();
			}

		} else {
			// Without a handler, the whole body is buffered in memory and written in one call;
			// body is then cleared to drop the reference.
			body = response.getResponseBody();
			this.fileOutputStream.write(body);
			body = null;
		}
		savedToFile = true;
		return "success";
	}

	/**
	 * 将responseString解析成JSONObject.
	 * <p/>
	 * 
	 * <pre>
	 * if a Exception occured ,it@return null
	 * </pre>
	 */
	public JSONObject getJsonObject() {
		if (jsonObject == null) {
			try {
				responseString = getResponseString();
				// Text that is not a JSON object leaves jsonObject null without throwing.
				if (JsonParser.isJsonObject(responseString)) {
					jsonObject = new JSONObject(responseString);
					// The cached string is replaced with the object's own serialization, so later
					// reads see the normalized text.
					responseString = jsonObject.toString();
				}
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
		return jsonObject;
	}

	/**
	 * 将responseString解析成JSONArray，
	 * <p/>
	 * 
	 * <pre>
	 * if a Exception occured ,it@return null
	 * </pre>
	 */
	public JSONArray getJsonArray() {
		if (jsonArray == null) {
			try {
				responseString = getResponseString();
				// Any parse error is swallowed, so null is returned and the next call parses
				// again.
				jsonArray = new JSONArray(responseString);
				responseString = jsonArray.toString();
			} catch (Exception e) {
			}
		}
		return jsonArray;
	}

	/**
	 * 关闭流资源
	 */
	public void closeFile() {

		try {
			if (fileOutputStream != null) {
				fileOutputStream.close();
			}

		} catch (IOException e) {
			Logger.logException(e);
		}

	}

	public int getStatusCode() {

		return statusCode;
	}

	@Override
	public String toString() {
		// Calls getResponseString, so printing before writeToFile consumes the body stream.
		return "Response{" +
				"statusCode=" + statusCode +
				" ,statusText=" + statusText +
				" ,contentType=" + contentType +
				" ,contentSize=" + contentSize +
				", result=" + result +
				", changed2File=" + savedToFile +
				",hasLoadedSize=" + loadedSize +
				", responseString=" + getResponseString() +
				'}';
	}
}
