/*
 * Talks to the Renren REST API for a share feature: it builds the OAuth authorize URL, fetches the
 * user's uid and name, lists albums and uploads a photo. Each API call puts its parameters in a
 * map, adds an MD5 signature from sign over the sorted pairs plus the decoded app secret, and
 * posts through the shared ApiClient. State is shared through the static session, where coverUrl
 * carries the access token and albumName the uid. fetchUserInfo persists both to accountStore so
 * fetchAlbums can restore them later. Failures come back as user-facing strings from errorMessage
 * or mapError, and certain token error codes clear the stored account and set needsLogin.
 */
package com.mt.mttt.share.data;

import android.content.Context;
import android.content.Intent;

import com.mt.common.ApiClient;
import com.mt.common.HttpResponse;
import com.mt.common.Parameter;
import com.mt.common.UrlEncoder;
import com.mt.ikq.mttt.R;
import com.mt.image.ImageEncoder;
import com.mt.mttt.share.RenrenLoginActivity;
import com.mt.mttt.util.Logger;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class RenrenClient extends ShareBase {
	/**
	 * Volatile so the double-checked locking in getInstance hands other threads a fully
	 * constructed client.
	 */
	private volatile static RenrenClient instance = null;

	/**
	 * Static, so every caller shares one login state; despite the field names, coverUrl holds the
	 * access token and albumName the uid.
	 */
	public static ShareInfo session = new ShareInfo();
	public static String storeName = "renren";
	/**
	 * Kept encoded here; the constructor replaces appId and appSecret with their decoded values
	 * before any request uses them.
	 */
	String appId = "0111001000111110110101001100111010001010001111110010010001010010101101010111010100101101111110110110111101111100101111100000000001001110000100011011011001011010011010100100110100110110000000101010110000010001000101111001110100011001101101100110010101110000";
	String appSecret = "1110100110010011110111001110110101100110100101001011001110100010000110001000011001011101101110010000001100100101111000100111000101010011001000000101111001110111001000000101110000101000010110000000101001000011110001001000101000001101011001111010001010111111";
	String redirectUri = "http://graph.renren.com/oauth/login_success.html";// On_Completion_Uri
	String scope = "read_user_album photo_upload";
	String apiUrl = "https://api.renren.com/restserver.do";
	String authorizeUrl = "https://graph.renren.com/oauth/authorize";

	/**
	 * Holds the response of the most recent call of any kind, overwritten by each request.
	 */
	HttpResponse lastResponse = null;
	private String logTag = "renren";
	ApiClient apiClient = ApiClient.getInstance();

	private RenrenClient(Context context) {
		super(context);

		// the app credentials are stored encoded and decoded here
		ImageEncoder encoder = new ImageEncoder();
		appId = encoder.toolMtEncode(appId, false);
		appSecret = encoder.toolMtEncode(appSecret, false);
	}

	/**
	 * Only the first call's context is used; later calls return the existing client and ignore
	 * their argument.
	 */
	public static RenrenClient getInstance(Context context) {
		if (instance == null) {
			synchronized (RenrenClient.class) {
				if (instance == null) {
					instance = new RenrenClient(context);
				}
			}
		}
		return instance;
	}

	// MD5 hex of the sorted "key=value" pairs followed by the secret
	private String sign(HashMap<String, Object> params, String appSecret) {
		List<String> arrayToSign = formatParams(params);
		// A HashMap iterates in no fixed order, so sorting the "key=value" strings (access_token,
		// format, method, uid, v) is what makes the digest repeatable for the same parameters.
		Collections.sort(arrayToSign);

		StringBuffer joinedParams = new StringBuffer();
		for (String param : arrayToSign) {
			joinedParams.append(param);
		}

		joinedParams.append(appSecret);

		String signed = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			StringBuffer hexString = new StringBuffer();
			byte[] algorithm_name;
			try {
				algorithm_name = digest.digest(joinedParams.toString().getBytes("UTF-8"));
				for (byte b : algorithm_name) {
					// Each byte becomes exactly two hex digits, high nibble first, so 0x0A gives
					// "0a" rather than the lone "a" a plain toHexString would give; the 16-byte
					// MD5 always yields 32 characters.
					hexString.append(Integer.toHexString((b & 0xF0) >>> 4));
					hexString.append(Integer.toHexString(b & 0x0F));
				}
			} catch (UnsupportedEncodingException e1) {
				// Falls back to the platform default charset only if UTF-8 is reported
				// unsupported.
				algorithm_name = digest.digest(joinedParams.toString().getBytes());
				for (byte b : algorithm_name) {
					hexString.append(Integer.toHexString((b & 0xF0) >>> 4));
					hexString.append(Integer.toHexString(b & 0x0F));
				}
			}

			Logger.logLong(logTag, "getSignature=" + hexString.toString());
			signed = hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			Logger.logException(e);
		}
		// Null only when MD5 is unavailable; callers then put a null "sig" into their parameters.
		return signed;
	}

	private List<String> formatParams(HashMap<String, Object> params) {
		List<String> result = new ArrayList<String>();
		Set<String> keys = params.keySet();
		for (String key : keys) {
			// Values are joined by string concatenation, so a null value appears as "null" in the
			// signed text.
			result.add(key + "=" + params.get(key));
		}
		return result;
	}

	@Override
	public String fetchAlbums() {
		super.fetchAlbums();
		String result = null;
		try {
			// Reloads the token and uid from accountStore when the session lacks either; if
			// storage lacks them too, the login screen is opened and null is returned instead of a
			// message.
			if (session.albumName == null || session.coverUrl == null || session.coverUrl.equalsIgnoreCase("")) {
				session.coverUrl = accountStore.getToken(storeName);
				session.albumName = accountStore.getUid(storeName);
				if (session.albumName == null || session.coverUrl == null || session.coverUrl.equalsIgnoreCase("")) {
					Intent intent = new Intent(contextRef.get(), RenrenLoginActivity.class);
					contextRef.get().startActivity(intent);
					return null;
				}
			}

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("method", "photos.getAlbums");
			params.put("v", "1.0");
			params.put("uid", "" + session.albumName);
			params.put("access_token", session.coverUrl);
			params.put("format", "JSON");
			// The signature is computed before "sig" is added, so it covers every other parameter
			// but not itself; any parameter put after this line would go unsigned.
			params.put("sig", sign(params, appSecret));
			lastResponse = apiClient.post(apiUrl, params);
			if ("success".equals(lastResponse.result)) {
				JSONArray list = lastResponse.getJsonArray();
				if (list != null) {
					// A fresh list replaces earlier results and total is set to its length, so
					// three albums give total 3.
					session.items = new ArrayList<ShareItem>();
					for (int i = 0; i < list.length(); i++) {
						JSONObject aa = list.getJSONObject(i);

						ShareItem item = new ShareItem();
						item.id = aa.getString("name");
						item.title = aa.getString("aid");
						session.items.add(item);
					}
					session.total = list.length();
					result = SUCCESS;
				}
				else {
					// A body that is not a JSON array is read as an error object carrying
					// error_code.
					int code = lastResponse.getJsonObject().getInt("error_code");
					result = errorMessage(code);
				}
			}
			else {
				// Non-success results are translated by mapError from ShareBase rather than by a
				// Renren error code.
				result = mapError(lastResponse.result);
			}
		}
		catch (Exception e) {
			Logger.logException(e);
			Logger.log(logTag, "ExB01=" + e.getClass().getName() + " " + e.getMessage());
			// Any exception, including JSON parsing errors, yields the generic message tagged
			// "(B)"; fetchUserInfo uses "(A)" and uploadPhoto "(C)", so the failing call can be
			// told apart.
			result = errorMessage + "(B)";
		}
		return result;
	}

	/**
	 * Maps a Renren error code to a message, for example 10504 gives the missing-album text and
	 * 999 gives "未知错误(999)".
	 */
	public String errorMessage(int error_code) {
		String result = "";
		// needsLogin stays false except for the token error codes below.
		needsLogin = false;
		switch (error_code) {
		case 1:
			result = resources.getString(R.string.share_unexistAlbum);
			break;
		case 202:
		case 20201:
		case 20202:
		case 20203:
		case 20204:
		case 20205:
		case 20207:
		case 20200:
		case 20213: {
			// These codes drop the stored account so the next fetchAlbums call falls through to login.
			accountStore.clearAccount(storeName);
			result = resources.getString(R.string.share_loginAgain);
			needsLogin = true;
			break;
		}
		case 2:
		case 8:
			result = "抱歉,服务异常，请稍后再试";
			break;
		case 4:
			result = "应用已达到设定的请求上限";
			break;
		case 5:
			result = "请求来自未经授权的IP地址";
			break;
		case 10702:
			result = "您发送过于频繁，请明天再试";
			break;
		case 107:
			result = "无效的文本内容";
			break;
		case 10502:
			result = "照片未知异常";
			break;
		case 10504:
			result = resources.getString(R.string.share_unexistAlbum);
			break;
		case 10511:
		case 300:
			result = "照片的宽和高不能小于50,或照片的宽与高的比不能小于1:3。";
			break;
		case 10512:
			result = "相册空间不足";
			break;
		case 20308:
			result = "操作太过频繁";
			break;
		case 20000:
			result = "可能有违禁信息";
			break;
		default:
			result = "未知错误(" + error_code + ")";
		}
		return result;
	}

	public String uploadPhoto(String mess, int aid, String stream, String contentType) {
		String result = null;
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("method", "photos.upload");
			params.put("v", "1.0");
			params.put("access_token", session.coverUrl);
			params.put("caption", mess);
			// An aid of zero or less omits the parameter, leaving the album unspecified.
			if (aid > 0) {
				params.put("aid", "" + aid);
			}
			params.put("format", "JSON");
			params.put("sig", sign(params, appSecret));
			// The image goes under the field name "upload" with the given content type; the signed
			// parameters travel alongside it.
			lastResponse = apiClient.postWithFile(apiUrl, params, "upload", contentType);
			if (lastResponse != null && "success".equals(lastResponse.result)) {
				JSONObject obj = lastResponse.getJsonObject();
				// A "pid" in the reply marks a created photo; otherwise the object is read for
				// error_code.
				if (obj.has("pid")) {
					result = SUCCESS;
				}
				else {
					int code = obj.getInt("error_code");
					result = errorMessage(code);
				}
			}
			else {
				result = mapError(lastResponse.result);
			}
		}
		catch (Exception e) {
			Logger.logException(e);
			Logger.log(logTag, "ExC01=" + e.getClass().getName() + " " + e.getMessage());
			result = errorMessage + "(C)";
		}
		return result;
	}

	/**
	 * response_type token asks for the access token to be handed back directly in the redirect to
	 * redirectUri, and display touch asks for the mobile page.
	 */
	public String getAuthorizeUrl() {
		ArrayList<Parameter> list = new ArrayList<Parameter>();
		list.add(new Parameter("client_id", appId));
		list.add(new Parameter("response_type", "token"));
		list.add(new Parameter("redirect_uri", redirectUri));
		list.add(new Parameter("scope", scope));
		list.add(new Parameter("display", "touch"));

		String format = UrlEncoder.encodeParameters(list);
		return authorizeUrl + "?" + format;
	}

	public String fetchUserInfo() {
		String result = null;
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("method", "users.getInfo");
			params.put("v", "1.0");
			params.put("format", "JSON");
			params.put("fields", "uid,name");
			params.put("access_token", session.coverUrl);
			params.put("sig", sign(params, appSecret));
			lastResponse = apiClient.post(apiUrl, params);
			if (lastResponse != null && "success".equals(lastResponse.result)) {
				JSONArray list = lastResponse.getJsonArray();
				// Only the first element is read; an empty array throws and ends in the "(A)"
				// message.
				JSONObject aa = list.getJSONObject(0);
				if (aa.has("uid") && aa.has("name")) {
					// The uid is stored in albumName and the user name in albumId, matching how
					// fetchAlbums reads the session.
					session.albumName = aa.getString("uid");
					session.albumId = aa.getString("name");

					// Persisting the token and uid here lets fetchAlbums restore the session without
					// logging in again.
					accountStore.saveToken(storeName, session.coverUrl);
					accountStore.saveUid(storeName, session.albumName);
					accountStore.saveUserName(storeName, session.albumId);

					return SUCCESS;
				}
				if (aa.has("error_code")) {
					int code = aa.getInt("error_code");
					return errorMessage(code);
				}
			}
			// Reached when the request did not succeed, or when a success reply has neither the
			// user fields nor error_code.
			result = mapError(lastResponse.result);
		}
		catch (Exception e) {
			Logger.logException(e);
			Logger.log(logTag, "ExA01=" + e.getClass().getName() + " " + e.getMessage());
			result = errorMessage + "(A)";
		}
		return result;
	}

}
