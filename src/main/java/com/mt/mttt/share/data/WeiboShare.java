/*
 * Wraps the Sina Weibo API with access tokens. It builds the OAuth2 authorize link, loads the user
 * profile or just the screen name, posts a status with a picture, checks and creates a follow of
 * the account in officialUid, and searches @-mention suggestions. Both profile lookups first call
 * followIfNeeded, which reads a per-version flag from the "sina" SharedPreferences and, when the
 * flag is set, sends the follow request through verifyToken and clears it. Error replies carrying
 * error_code go through getErrorMessage, which maps the code to text and updates needsLogin and
 * needsDelay, clearing the stored account for auth codes. Most methods report failures as message
 * strings, or in ShareInfo.location for fetchUserInfo, instead of throwing.
 */
package com.mt.mttt.share.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mt.common.ApiClient;
import com.mt.common.HttpResponse;
import com.mt.common.JsonParser;
import com.mt.common.Parameter;
import com.mt.common.UrlEncoder;
import com.mt.ikq.mttt.R;
import com.mt.image.ImageEncoder;
import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.app.BaseApplication;
import com.mt.mttt.util.Logger;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiboShare extends ShareBase
{
    /**
     * Sent as redirect_uri in the authorize link built by getAuthorizeUrl.
     */
    public static String redirectUri = "http://callback.example/weibo/callback.php";

    public static String userShowUrl = "https://api.weibo.com/2/users/show.json";

    /**
     * Sent as uid by verifyToken and used as source_id by isFollowing.
     */
    public static String officialUid = "WEIBO_OFFICIAL_UID";

    public static String platform = "sina";

    /**
     * Used both as the SharedPreferences file name in followIfNeeded and as the accountStore key
     * for saved names and cleared accounts.
     */
    public static String prefsName = "sina";

    /**
     * Appended to the app version code to form the flag key, so version 42 reads and clears
     * "42follow" and each new version starts with its own flag.
     */
    public static String followedKeySuffix = "follow";

    public static String hasFollowedKey = "hasFollowed";

    public static ShareInfo defaultUser = new ShareInfo();

    static volatile WeiboShare instance;

    String authorizeUrl = "https://api.weibo.com/2/oauth2/authorize";

    String friendshipShowUrl = "https://api.weibo.com/2/friendships/show.json";

    String friendshipCreateUrl = "https://api.weibo.com/2/friendships/create.json";

    String uploadUrl = "https://api.weibo.com/2/statuses/upload.json";

    String atUsersUrl = "https://api.weibo.com/2/search/suggestions/at_users.json";

    /**
     * Reset by every getErrorMessage call and set only for code 20032, whose text reports a
     * delayed but successful post.
     */
    public boolean needsDelay;

    ApiClient httpClient = ApiClient.getInstance();

    /**
     * searchCount, searchRange and searchType go unchanged into the count, range and type
     * parameters of searchUsers.
     */
    private int searchCount = 50;

    private int searchRange = 2;

    private int searchType = 0;

    public WeiboShare(Context ctx)
    {
        super(ctx);
    }

    /**
     * Lazily creates one shared instance with double-checked locking on the class, with the
     * volatile field publishing the built object.
     */
    public static WeiboShare getInstance(Context ctx)
    {
        if (instance == null)
        {
            synchronized (WeiboShare.class)
            {
                if (instance == null)
                {
                    instance = new WeiboShare(ctx);
                }
            }
        }
        return instance;
    }

    /**
     * Decodes the embedded client id again on each call; nothing is cached.
     */
    public static String getClientId()
    {
        ImageEncoder imageEncoder = new ImageEncoder();
        return imageEncoder
                .decode(
                        "01011111000100111100001100001110000110100111001000101101001010000000010001111000101011111100000000100111011000110110000011110100",
                        false);
    }

    /**
     * The flag is cleared after verifyToken whatever that call returns, and its result is ignored,
     * so each setting of the flag leads to at most one follow attempt. commit() writes
     * synchronously, and the context comes from the application singleton rather than a parameter.
     */
    private void followIfNeeded(String token)
    {
        // 偏好中带关注标记且令牌有效时，关注官方账号并清除该标记
        SharedPreferences settings = BaseApplication.getInstance()
                .getApplicationContext().getSharedPreferences(prefsName,
                        Context.MODE_PRIVATE);

        if (settings
                .getBoolean(
                        AppEnvironment.getVersionCode(BaseApplication
                                .getInstance().getApplicationContext())
                                + followedKeySuffix, false)
                && !TextUtils.isEmpty(token))
        {
            Logger.info("createFriendship");
            verifyToken(token);

            settings.edit()
                    .putBoolean(
                            AppEnvironment.getVersionCode(BaseApplication
                                    .getInstance().getApplicationContext())
                                    + followedKeySuffix, false).commit();

        }
    }

    /**
     * Always returns a ShareInfo; errors are written into user.location and the other fields stay
     * unset. On success it stores uid in albumName, token in coverUrl, screen_name in albumId and
     * profile_image_url in extra. Gender "m" becomes nickname "1" and "f" becomes "2"; any other
     * value leaves nickname unset.
     */
    public ShareInfo fetchUserInfo(String token, String uid)
    {
        ShareInfo user = new ShareInfo();
        try
        {
            followIfNeeded(token);

            String url = userShowUrl + "?access_token=" + token + "&uid=" + uid;
            HttpResponse httpResponse = httpClient.request(url, null);
            if (httpResponse != null
                    && "success".equals(httpResponse.result))
            {
                JSONObject jo = httpResponse.getJsonObject();

                if (isErrorResponse(jo))
                {
                    try
                    {
                        int errorCode = jo.getInt("error_code");
                        user.location = getErrorMessage(errorCode);
                    }
                    catch (Exception e)
                    {
                        Logger.logException(e);
                        user.location = (String) jo.get("error");
                    }
                }
                else
                {
                    user.albumName = uid;
                    user.coverUrl = token;
                    if (jo.has("screen_name"))
                    {
                        user.albumId = jo.getString("screen_name");
                    }
                    if (jo.has("profile_image_url"))
                    {
                        user.extra = jo.getString("profile_image_url");
                    }
                    if (jo.has("gender"))
                    {
                        String gender = jo.getString("gender");
                        if ("m".equals(gender))
                        {
                            user.nickname = "1";
                        }
                        else if ("f".equals(gender))
                        {
                            user.nickname = "2";
                        }
                    }
                    if (jo.has("location"))
                    {
                        // The location is split on single spaces: "A B C" gives token "A" and uid
                        // "B" and drops the rest, while a value with no space fills token only.
                        String[] splashLocation = jo.getString("location")
                                .split(" ");
                        if (splashLocation != null
                                && splashLocation.length > 0)
                        {
                            user.token = splashLocation[0];
                            if (splashLocation.length > 1)
                            {
                                user.uid = splashLocation[1];
                            }
                        }
                    }
                }
            }
            else
            {
                user.location = mapError(httpResponse.result);
            }
        }
        catch (Exception e)
        {
            Logger.logException(e);
            // "(A)" tags failures from the profile lookups; uploads use "(B)" and the follow
            // request uses "(C)".
            user.location = errorMessage + "(A)";
        }

        return user;

    }

    /**
     * Mutates state as well as mapping codes. It always resets needsLogin and needsDelay first, so
     * the flags reflect only the latest code.
     */
    public String getErrorMessage(int code)
    {
        needsLogin = false;
        needsDelay = false;
        String errorStr = "";
        // Codes without side effects map to fixed text; an unknown code such as 30000 returns
        // "未知错误(30000)".
        switch (code)
        {
            case 10001:
                errorStr = "新浪微博系统错误";
                break;
            case 10002:
                errorStr = "新浪微博服务暂停";
                break;
            case 10003:
                errorStr = "新浪微博远程服务错误";
                break;
            case 10004:
                errorStr = "新浪微博IP限制不能请求该资源";
                break;
            case 10005:
                errorStr = "该资源需要appkey拥有授权";
                break;
            case 10006:
                errorStr = "缺少source (appkey) 参数";
                break;
            case 10007:
                errorStr = "新浪微博不支持的MediaType";
                break;
            case 10008:
                errorStr = "新浪微博任务过多，系统繁忙";
                break;
            case 10009:
                errorStr = "新浪微博远程服务错误";
                break;
            case 10010:
                errorStr = "新浪微博任务超时";
                break;
            case 10011:
                errorStr = "新浪微博RPC错误";
                break;
            case 10012:
                errorStr = "非法请求";
                break;
            case 10013:
                errorStr = "不合法的微博用户";
                break;
            case 10014:
                errorStr = "应用的接口访问权限受限";
                break;
            case 10016:
                errorStr = "缺失必选参数 ";
                break;
            case 10017:
                errorStr = "参数值非法";
                break;
            case 10018:
                errorStr = "请求长度超过限制";
                break;
            case 10020:
                errorStr = "接口不存在";
                break;
            case 10021:
                errorStr = "请求的HTTP方法不支持";
                break;
            case 10022:
                errorStr = "IP请求频次超过上限";
                break;
            case 10023:
                errorStr = "请求频次超过上限";
                break;
            case 10024:
                errorStr = "请求特殊接口频次超过上限";
                break;
            case 20001:
                errorStr = "IDs参数为空";
                break;
            case 20002:
                errorStr = "Uid参数为空";
                break;
            case 20003:
                errorStr = "用户不存在";
                break;
            case 20005:
                errorStr = "不支持的图片类型，仅仅支持JPG、GIF、PNG";
                break;
            case 20006:
                errorStr = "图片太大";
                break;
            case 20007:
                errorStr = "请确保使用multpart上传图片";
                break;
            case 20008:
                errorStr = "内容为空";
                break;
            case 20009:
                errorStr = "IDs参数太长了";
                break;
            case 20012:
                errorStr = "输入文字太长，请确认不超过140个字符";
                break;
            case 20013:
                errorStr = "输入文字太长，请确认不超过300个字符";
                break;
            case 20014:
                errorStr = "安全检查参数有误，请重试";
                break;
            case 20015:
                errorStr = "账号、IP或应用非法，暂时无法完成此操作";
                break;
            case 20016:
                errorStr = "发布内容过于频繁";
                break;
            case 20017:
                errorStr = "提交相似的信息";
                break;
            case 20018:
                errorStr = "包含非法网址";
                break;
            case 20019:
                errorStr = "提交相同的信息";
                break;
            case 20020:
                errorStr = "包含广告信息";
                break;
            case 20021:
                errorStr = "包含非法内容";
                break;
            case 20022:
                errorStr = "此IP地址上的行为异常";
                break;
            case 20031:
                errorStr = "需要验证码";
                break;
            case 20032:
                errorStr = "发布成功，目前服务器可能会有延迟，请耐心等待1-2分钟";
                // 20032 still returns a message instead of SUCCESS, so callers that need to tell
                // it from a failure must check needsDelay.
                needsDelay = true;
                break;
            case 20101:
                errorStr = "不存在的微博";
                break;
            case 20102:
                errorStr = "不是你发布的微博";
                break;
            case 20103:
                errorStr = "不能转发自己的微博";
                break;
            case 20104:
                errorStr = "不合法的微博";
                break;
            case 20109:
                errorStr = "微博ID为空";
                break;
            case 20111:
                errorStr = "不能发布相同的微博";
                break;
            case 20201:
                errorStr = "不存在的微博评论";
                break;
            case 20202:
                errorStr = "不是你发布的评论";
                break;
            case 20203:
                errorStr = "不是你发布的评论";
                break;
            case 20204:
                errorStr = "评论ID为空";
                break;
            case 21311:
                errorStr = "参数consumer_key不存在";
                break;
            case 21312:
                errorStr = "参数consumer_key不合法";
                break;
            case 21313:
                errorStr = "参数consumer_key缺失";
                break;
            // 21314 to 21317 fall through into the account-clearing branch below, together with
            // 21501, 21327 and 21332.
            case 21314:
            case 21315:
            case 21316:
            case 21317:
            // These auth failures drop the stored account, so the user must log in again. needsLogin
            // is set to true only here.
            case 21501:
            case 21327:
            case 21332:
                // 需要去掉账号
                accountStore.clearAccount(prefsName);
                errorStr = resources.getString(R.string.share_loginAgain);
                needsLogin = true;
                break;
            case 21318:
                errorStr = "Pin码认证失败";
                break;
            case 21319:
                errorStr = "授权关系已经被解除";
                break;
            case 21320:
                errorStr = "使用OAuth2必须使用https";
                break;
            case 21321:
                errorStr = "未审核的应用使用人数超过限制";
                break;
            default:
                errorStr = "未知错误" + "(" + code + ")";
                break;
        }
        return errorStr;
    }

    /**
     * Posts the status text plus the pic argument as multipart field "pic". lat and long are added
     * only when both coordinates are non-null, so a single coordinate is dropped.
     */
    public String sendStatusWithPic(String token, String msg, String pic,
            String latitude, String longitude)
    {
        String res = "";
        try
        {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("access_token", token);
            params.put("status", msg);
            if (latitude != null && longitude != null)
            {

                params.put("lat", latitude);
                params.put("long", longitude);
            }

            HttpResponse httpResponse = httpClient.upload(uploadUrl, params,
                    "pic", pic);
            if (httpResponse != null
                    && "success".equals(httpResponse.result))
            {
                JSONObject jo = httpResponse.getJsonObject();

                // A reply carrying "id" is the created status. Saving the poster's screen name is
                // best effort: a missing user object is only logged, and the result is still
                // SUCCESS.
                if (jo.has("id"))
                {
                    // 记录用户昵称
                    try
                    {
                        JSONObject userObj = jo.getJSONObject("user");
                        String screenName = userObj.getString("screen_name");
                        accountStore.saveUserName(prefsName, screenName);
                    }
                    catch (Exception e)
                    {
                        Logger.logException(e);
                    }
                    res = SUCCESS;
                }
                else
                {
                    try
                    {
                        // getErrorMessage may clear the stored account or set needsDelay as a side
                        // effect. If error_code is missing or not an int, the raw "error" text is
                        // returned instead.
                        int errorCode = jo.getInt("error_code");
                        res = getErrorMessage(errorCode);
                    }
                    catch (Exception e)
                    {
                        Logger.logException(e);
                        res = (String) jo.get("error");
                    }

                }
            }
            else
            {
                res = mapError(httpResponse.result);
            }
        }
        catch (Exception e)
        {
            Logger.logException(e);
            res = errorMessage + "(B)";
        }

        return res;
    }

    /**
     * Both keys must be present, so a reply with only one of them is treated as a normal result.
     * Any exception, including one from a null argument, gives false.
     */
    boolean isErrorResponse(JSONObject jsonObj)
    {
        try
        {
            if (jsonObj.has("error_code") && jsonObj.has("error"))
            {
                return true;


            }
        }
        catch (Exception e)
        {
            Logger.logException(e);
        }

        return false;
    }
    
    /**
     * Posts to the friendship-create endpoint with uid set to the static officialUid. An "id" in the
     * reply means success.
     */
    public String verifyToken(String token)
    {
        String res = "";
        try
        {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("access_token", token);
            params.put("uid", officialUid);
            // Sends the token and officialUid as request parameters rather than in the URL, unlike
            // the lookups, which pass null.
            HttpResponse response = httpClient.request(friendshipCreateUrl, params);
            Logger.logLong(WeiboShare.platform, "getAccess_token response="
                    + response);
            JSONObject jo = response.getJsonObject();
            if (jo != null)
            {
                if (jo.has("id"))
                {
                    res = SUCCESS;
                    return res;
                }
                // 错误
                if (isErrorResponse(jo))
                {
                    // 错误代码
                    try
                    {
                        // Concatenating with "" lets both a numeric and a quoted-string error_code
                        // parse, e.g. "21327" gives 21327.
                        int errorCode = Integer
                                .parseInt("" + jo.get("error_code"));
                        res = getErrorMessage(errorCode);
                    }
                    catch (Exception e)
                    {
                        Logger.logException(e);
                        // 错误信息
                        res = (String) jo.get("error");
                    }
                    return res;
                }

            }
            // Reached when jo is null or holds neither an id nor the error pair, e.g. only an
            // "error" key; the transport result then decides the message.
            res = mapError(response.result);
        }
        catch (Exception e)
        {
            Logger.logException(e);
            res = errorMessage + "(C)";
        }

        return res;
    }

    /**
     * Runs the same follow step and lookup as fetchUserInfo, but returns a status string and
     * persists only screen_name under the "sina" key. A reply without screen_name throws and
     * yields the "(A)" message.
     */
    public String fetchAndSaveUserName(String token, String uid)
    {
        String result = "";

        try
        {
            followIfNeeded(token);

            String url = userShowUrl + "?access_token=" + token + "&uid=" + uid;
            HttpResponse httpResponse = httpClient.request(url, null);

            if (httpResponse != null
                    && "success".equals(httpResponse.result))
            {
                JSONObject jo = httpResponse.getJsonObject();

                if (isErrorResponse(jo))
                {
                    try
                    {
                        int errorCode = jo.getInt("error_code");
                        result = getErrorMessage(errorCode);
                    }
                    catch (Exception e)
                    {
                        Logger.logException(e);
                        result = (String) jo.get("error");
                    }
                }
                else
                {
                    String nickname = jo.getString("screen_name");
                    accountStore.saveUserName(prefsName, nickname);
                    result = SUCCESS;
                }

            }
            else
            {
                result = mapError(httpResponse.result);
            }
        }
        catch (Exception e)
        {
            Logger.logException(e);
            result = errorMessage + "(A)";
        }

        return result;
    }

    public String getAuthorizeUrl()
    {
        // This local is the decoded client id, while the static officialUid is the uid sent to
        // the friendship endpoints.
        String appKey = getClientId();

        // Requests an implicit grant (response_type token) with the mobile display, the decoded
        // client id and redirectUri; encodeParams turns these pairs into the query.
        ArrayList<Parameter> pairs = new ArrayList<Parameter>();
        pairs.add(new Parameter("response_type", "token"));
        pairs.add(new Parameter("client_id", appKey));
        pairs.add(new Parameter("redirect_uri", redirectUri));
        pairs.add(new Parameter("display", "mobile"));
        String query = UrlEncoder.encodeParams(pairs);

        return authorizeUrl + "?" + query;
    }

    /**
     * Reports the source.followed_by flag with the static officialUid as source_id. Any failure or
     * missing field returns false.
     */
    public boolean isFollowing(String token, String targetUidStr)
    {
        String followPlatform = WeiboShare.officialUid;
        try
        {
            String url = friendshipShowUrl + "?access_token=" + token
                    + "&source_id=" + followPlatform + "&target_id="
                    + targetUidStr;

            HttpResponse response = httpClient.request(url, null);
            Logger.logLong(WeiboShare.platform, "response=" + response);
            JSONObject jo = response.getJsonObject();

            if (jo != null)
            {
                // Reads source.followed_by from the reply; if there is no "source" object,
                // getJSONObject throws and the method returns false.
                Boolean res = jo.getJSONObject("source").getBoolean(
                        "followed_by");
                if (res != null)
                {
                    return res;
                }
            }
        }
        catch (Exception e)
        {
            Logger.logException(e);
        }
        return false;
    }

    /**
     * The keyword is URL-encoded with the single-argument URLEncoder.encode, which uses the
     * platform default charset, while the token is inserted as is.
     */
    public ArrayList<String> searchUsers(String token,
            String keyword)
    {
        ArrayList<String> weiboUsersList = new ArrayList<String>();

        try
        {
            String url = atUsersUrl + "?access_token=" + token + "&q="
                    + URLEncoder.encode(keyword) + "&count="
                    + searchCount + "&type=" + searchType + "&range="
                    + searchRange;
            HttpResponse response = httpClient.request(url, null);
            Logger.logLong(WeiboShare.platform, "getAccess_token response="
                    + response);
            // Success here is judged by statusCode against httpClient.successCode, not by the
            // result string that the other methods check.
            if (response.statusCode == httpClient.successCode)
            {
                String responseString = response.getResponseString();
                
                JsonParser parser = new JsonParser();
                if (responseString != null
                        && !responseString.equalsIgnoreCase("")
                        && parser.isJsonArray(responseString))
                {
                    // Only a JSON array body is read. Names are added one by one, so if an element
                    // lacks "nickname" the exception ends the loop and the names gathered so far
                    // are still returned.
                    JSONArray dataArray = new JSONArray(responseString);
                    for (int i = 0; i < dataArray.length(); i++)
                    {
                        JSONObject object = dataArray.getJSONObject(i);
                        String nickname = object.getString("nickname");
                        weiboUsersList.add(nickname);

                    }

                }

            }

        }
        catch (Exception e)
        {
            Logger.logException(e);
        }
        return weiboUsersList;

    }
}
