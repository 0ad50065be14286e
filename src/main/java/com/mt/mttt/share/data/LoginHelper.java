/*
 * Talks to the QQ graph API for Qzone sharing. getLoginUrl builds the implicit-grant authorization
 * URL, and fetchScreenName turns the returned token into an openid and nickname. saveUser stores
 * them, fetchUserInfo and fetchAlbums then list the albums, and uploadPhoto sends a picture. All
 * calls go through one shared instance and the static currentUser, whose fields are reused for
 * token, openid and nickname. fetchScreenName, fetchAlbums and uploadPhoto each reset needsLogin,
 * and set it again when the stored account is missing or the server rejects the token.
 */
package com.mt.mttt.share.data;

import android.content.Context;
import android.text.TextUtils;

import com.mt.common.ApiClient;
import com.mt.common.HttpResponse;
import com.mt.common.Parameter;
import com.mt.common.UrlEncoder;
import com.mt.ikq.mttt.R;
import com.mt.mttt.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Qzone client: login page, openid and nickname, album list and photo upload. Like the other
 * clients, methods return SUCCESS or a message for the user.
 */
public class LoginHelper extends ShareBase {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    static volatile LoginHelper instance;

    /**
     * The logged-in user as the other clients keep it: token in coverUrl, openid in albumName,
     * nickname in albumId; albums in items (name in id, album id in title), their count in total.
     */
    public static ShareInfo currentUser = new ShareInfo();

    public static String storeName = "Qzone";
    static String appId = "QZONE_APP_ID";
    String redirectUri = "http://callback.example/weibo/callback.php";
    String graphUrl = "https://graph.qq.com/";
    private String logTag = "Qzone";
    ApiClient apiClient = ApiClient.getInstance();

    private LoginHelper(Context context) {
        super(context);
    }

    /**
     * Only the first caller's context reaches the constructor; later calls get the same instance
     * whatever context they pass.
     */
    public static LoginHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LoginHelper.class) {
                if (instance == null) {
                    instance = new LoginHelper(context);
                }
            }
        }
        return instance;
    }

    public String getLoginUrl() {
        ArrayList<Parameter> list = new ArrayList<Parameter>();
        list.add(new Parameter("response_type", "token"));
        list.add(new Parameter("client_id", appId));
        list.add(new Parameter("redirect_uri", redirectUri));
        // The scope covers the three graph calls used below: user info, album listing and picture
        // upload.
        list.add(new Parameter("scope", "get_user_info,list_album,upload_pic"));
        list.add(new Parameter("display", "mobile"));
        return graphUrl + "oauth2.0/authorize?" + UrlEncoder.encodeParams(list);
    }

    /**
     * Common parameters for every graph call. The token comes from coverUrl and the openid from
     * albumName, so both must be filled first.
     */
    private HashMap<String, Object> buildParams(ShareInfo user) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("access_token", user.coverUrl);
        params.put("oauth_consumer_key", appId);
        params.put("openid", user.albumName);
        params.put("format", "json");
        return params;
    }

    /**
     * A reply whose "ret" is not 0 gives its "msg"; code 100014/100015/100016 (token expired or
     * revoked) also drops the stored account.
     */
    private String errorOf(JSONObject json) {
        // A missing ret counts as -1, so a reply without it is treated as an error, not as
        // success.
        int ret = json.optInt("ret", -1);
        if (ret == 0) return SUCCESS;
        if (ret == 100014 || ret == 100015 || ret == 100016) {
            accountStore.clearAccount(storeName);
            needsLogin = true;
            return resources.getString(R.string.share_loginAgain);
        }
        // Falls back to a generic message with the code. For example, ret 5 without a msg gives
        // the share_unkwonError text followed by "(5)".
        return json.optString("msg", resources.getString(R.string.share_unkwonError) + "(" + ret + ")");
    }

    /**
     * Fills the openid (albumName) and nickname (albumId) of a user whose token is in coverUrl.
     */
    public String fetchScreenName(ShareInfo user) {
        try {
            // Cleared first so that a flag left by an earlier call does not survive a successful
            // one.
            needsLogin = false;
            HttpResponse response = apiClient.get(graphUrl + "oauth2.0/me?access_token=" + user.coverUrl);
            if (response == null || !"success".equals(response.result)) return mapError(response == null ? null : response.result);
            // the reply is wrapped as callback( {...} );
            String body = response.getResponseString();
            // Cuts from the first '{' to the last '}', so callback( {"openid":"x"} ); yields just
            // the JSON object. A body with no braces throws here and ends in the (A) error.
            JSONObject me = new JSONObject(body.substring(body.indexOf('{'), body.lastIndexOf('}') + 1));
            if (!me.has("openid")) return me.optString("error_description", errorMessage);
            user.albumName = me.getString("openid");
            // The openid has to be stored before this call because buildParams reads it from
            // albumName.
            response = apiClient.get(graphUrl + "user/get_user_info", buildParams(user));
            if (response == null || !"success".equals(response.result)) return mapError(response == null ? null : response.result);
            JSONObject info = response.getJsonObject();
            String result = errorOf(info);
            if (SUCCESS.equals(result)) {
                user.albumId = info.getString("nickname");
                // The avatar URL is optional and stays null when the reply lacks it.
                user.extra = info.optString("figureurl_qq_2", null);
            }
            return result;
        } catch (Exception e) {
            Logger.logException(e);
            // The letter tags the failing method: A here, B in fetchAlbums, C in uploadPhoto.
            return errorMessage + "(A)";
        }
    }

    public void saveUser(ShareInfo user) {
        // The argument order matters: fetchAlbums reads these back as token, uid and user name.
        accountStore.saveAccount(storeName, user.coverUrl, user.albumName, user.albumId);
    }

    /**
     * Makes the user the current one and loads its albums.
     */
    public String fetchUserInfo(ShareInfo user) {
        // Replaces the shared user, so any code reading currentUser sees this one from now on.
        currentUser = user;
        return fetchAlbums();
    }

    /**
     * Loads the albums of the current user, restoring it from the account store first.
     */
    @Override
    public String fetchAlbums() {
        try {
            needsLogin = false;
            // Falls back to the stored account only when the token or openid is missing; a filled
            // currentUser is used as is.
            if (TextUtils.isEmpty(currentUser.coverUrl) || TextUtils.isEmpty(currentUser.albumName)) {
                currentUser.coverUrl = accountStore.getToken(storeName);
                currentUser.albumName = accountStore.getUid(storeName);
                currentUser.albumId = accountStore.getUserName(storeName);
                if (TextUtils.isEmpty(currentUser.coverUrl) || TextUtils.isEmpty(currentUser.albumName)) {
                    needsLogin = true;
                    return resources.getString(R.string.share_loginAgain);
                }
            }
            HttpResponse response = apiClient.get(graphUrl + "photo/list_album", buildParams(currentUser));
            if (response == null || !"success".equals(response.result)) return mapError(response == null ? null : response.result);
            JSONObject json = response.getJsonObject();
            String result = errorOf(json);
            if (!SUCCESS.equals(result)) return result;
            // A new list each time, so a reload never appends to the old albums.
            currentUser.items = new ArrayList<ShareItem>();
            JSONArray albums = json.optJSONArray("album");
            // A reply without an album array gives an empty list and a total of 0 rather than an
            // error.
            for (int i = 0; albums != null && i < albums.length(); i++) {
                JSONObject album = albums.getJSONObject(i);
                ShareItem item = new ShareItem();
                item.id = album.getString("name");
                item.title = album.getString("albumid");
                item.picUrl = album.optString("coverurl", null);
                // picnum is 0 when absent.
                item.size = album.optLong("picnum");
                currentUser.items.add(item);
            }
            currentUser.total = currentUser.items.size();
            return SUCCESS;
        } catch (Exception e) {
            Logger.logException(e);
            Logger.log(logTag, "ExB01=" + e.getClass().getName() + " " + e.getMessage());
            return errorMessage + "(B)";
        }
    }

    /**
     * Uploads the picture at path into the album (the default album when albumId is null).
     */
    public String uploadPhoto(String description, String path, String title, String albumId, String x, String y) {
        try {
            needsLogin = false;
            HashMap<String, Object> params = buildParams(currentUser);
            params.put("photodesc", description);
            params.put("title", title);
            if (albumId != null) params.put("albumid", albumId);
            // x and y are added only when both are given; one alone is dropped.
            if (x != null && y != null) {
                params.put("x", x);
                params.put("y", y);
            }
            HttpResponse response = apiClient.upload(graphUrl + "photo/upload_pic", params, "picture", path);
            if (response == null || !"success".equals(response.result)) return mapError(response == null ? null : response.result);
            // A transport success still goes through errorOf, so a token error here also clears
            // the stored account.
            return errorOf(response.getJsonObject());
        } catch (Exception e) {
            Logger.logException(e);
            return errorMessage + "(C)";
        }
    }
}
