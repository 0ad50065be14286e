/*
 * Talks to the Tencent microblog HTTP API to build the OAuth2 authorize link, look up and store
 * the logged-in user's nickname, and post a status with a picture. Both network calls start from
 * buildParams, which combines the decoded app id, the user's token and open id, and a client IP
 * that getClientIp fetches once and keeps in a static cache. A reply counts as success when its
 * "msg" is "ok". Otherwise parseErrorResponse turns the ret/errcode pair into a localized message
 * and, on ret 3, drops the stored account and raises needsReauth. The two network methods return
 * failures as strings rather than throwing, and getInstance hands out one shared instance.
 */
package com.mt.mttt.share.data;

import android.content.Context;
import android.text.TextUtils;

import com.mt.common.ApiClient;
import com.mt.common.HttpResponse;
import com.mt.common.Parameter;
import com.mt.common.UrlEncoder;
import com.mt.ikq.mttt.R;
import com.mt.image.ImageEncoder;
import com.mt.mttt.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentShare extends ShareBase
{
    /**
     * Created lazily by getInstance with double-checked locking; volatile makes the fully built
     * object visible to other threads before the null check passes.
     */
    static volatile TencentShare instance;

    /**
     * Holds the encoded app id until the private constructor replaces it with the decoded form in
     * place; buildParams and getAuthorizeUrl read the decoded value. The constructor runs only
     * from getInstance, so the decode happens once.
     */
    private static String appId = "00100010000111101001011010010111001101111000000100111101111001001010010000110101001000111010011111100000100100010101111100010010";

    /**
     * Reset to false by every parseErrorResponse call and set to true only for ret 3, right after
     * the stored account is cleared.
     */
    public boolean needsReauth;

    public static String logTag = "tencent";

    public static String platformKey = "tencent";

    public static ShareInfo defaultUser = new ShareInfo();

    /**
     * Shared by all instances; once it is non-empty, even with the loopback fallback, getClientIp
     * returns it without another request.
     */
    public static String cachedIp = null;

    ApiClient httpClient = ApiClient.getInstance();

    private TencentShare(Context ctx)
    {
        super(ctx);
        appId = new ImageEncoder().decode(appId, false);
    }

    public static TencentShare getInstance(Context ctx)
    {
        if (instance == null)
        {
            synchronized (WeiboShare.class)
            {
                if (instance == null)
                {
                    instance = new TencentShare(ctx);
                }
            }
        }
        return instance;
    }

    /**
     * Maps an errcode to a localized message and is reached only from parseErrorResponse for ret 4
     * or 5. -2 is checked before the switch and gives the bad-network text, and codes 13, 25 and
     * 67 share one message. Any unlisted code, e.g. 7, gives the unknown-error text followed by
     * "(7)".
     */
    private String getErrorByCode(int code)
    {
        String errorStr = "";
        if (code == -2)
        {
            errorStr = resources.getString(R.string.badNetwork);
            return errorStr;
        }
        switch (code)
        {
            case 3:
                errorStr = resources.getString(R.string.share_tencent_Unauthorized);
                break;
            case 4:
                errorStr = resources.getString(R.string.share_tencent_speakingRudely);
                break;
            case 5:
                errorStr = resources.getString(R.string.share_tencent_forbidden);
                break;
            case 6:
                errorStr = resources.getString(R.string.share_tencent_noExist);
                break;
            case 8:
                errorStr = resources.getString(R.string.share_tencent_content2longth);
                break;
            case 9:
                errorStr = resources.getString(R.string.share_tencent_junkInformation);
                break;
            case 10:
                errorStr = resources.getString(R.string.share_tencent_send2Frequently);
                break;
            case 11:
                errorStr = resources.getString(R.string.share_tencent_sourceDeleted);
                break;
            case 12:
                errorStr = resources.getString(R.string.share_tencent_sourceAuditing);
                break;
            case 13:
            case 25:
            case 67:
                errorStr = resources.getString(R.string.share_tencent_redundant);
                break;
            default:
                errorStr = resources
                        .getString(R.string.share_unkwonError) + "(" + code + ")";
                break;
        }
        return errorStr;
    }

    /**
     * Joins entries as key=value separated by "&" in the HashMap's iteration order, so the
     * parameter order is unspecified. next() is called before hasNext(), so the map must hold at
     * least one entry; buildParams always supplies seven.
     */
    private String buildQueryString(Map<String, Object> map)
    {
        String qString = "";
        Iterator<String> i = map.keySet().iterator();
        while (true)
        {
            String key = i.next();
            qString += key + "=" + map.get(key);
            if (!i.hasNext())
            {
                break;
            }
            qString += "&";
        }
        return qString;
    }

    /**
     * Parses errcode and ret from their string values, so a missing key or non-numeric text throws
     * and the caller's catch produces its tagged generic message. ret 2 gives a rate-limit text,
     * and ret 3 clears the stored account and sets needsReauth. ret 4 or 5 defers to
     * getErrorByCode, and any other ret gives the unknown-error text.
     */
    private String parseErrorResponse(JSONObject json) throws JSONException
    {
        needsReauth = false;
        int errcode = Integer.parseInt(json.getString("errcode"));
        int ret = Integer.parseInt(json.getString("ret"));
        Logger.log(logTag, "ret is " + ret + " errcode is " + errcode);
        String error = "";
        if (ret == 2)
        {
            error = "频率受限";
        }
        else if (ret == 3)
        {
            accountStore.clearAccount(platformKey);
            needsReauth = true;
            error = "请重新登录";
        }
        else if (ret == 4 || ret == 5)
        {
            error = getErrorByCode(errcode);
        }
        else
        {
            error = resources.getString(R.string.share_unkwonError);
        }
        return error;
    }

    /**
     * Uploads the pic argument as multipart field "pic" together with content and the buildParams
     * fields. A transport result other than "success" goes through mapError, and a JSON reply
     * whose msg is not "ok" goes through parseErrorResponse. Any exception yields errorMessage
     * tagged "(B)".
     */
    public String sendStatusWithPic(ShareInfo user, String msg,
            String pic)
    {
        String res = "";
        try
        {
            HashMap<String, Object> params = buildParams(user);
            params.put("content", msg);

            HttpResponse httpResponse = httpClient.upload(
                    "https://open.t.qq.com/api/t/add_pic", params, "pic", pic);
            if ("success".equals(httpResponse.result))
            {
                JSONObject json = httpResponse.getJsonObject();
                Logger.logLong(logTag, json.toString());
                if (json.getString("msg").equalsIgnoreCase("ok"))
                {
                    res = SUCCESS;
                }
                else
                {
                    res = "" + parseErrorResponse(json);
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
     * Field mapping shared by both API calls: user.coverUrl is sent as access_token and
     * user.ownerName as openid. The first call may make a network request through getClientIp.
     */
    public HashMap<String, Object> buildParams(ShareInfo user)
    {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("oauth_consumer_key", appId);
        params.put("access_token", user.coverUrl);
        params.put("openid", user.ownerName);
        params.put("clientip", getClientIp());
        params.put("oauth_version", "2.a");
        params.put("scope", "all");
        params.put("format", "json");
        return params;

    }

    /**
     * Builds an implicit-grant link (response_type token) with the decoded app id as client_id;
     * wap is fixed at 2.
     */
    public String getAuthorizeUrl()
    {
        ArrayList<Parameter> params = new ArrayList<Parameter>();
        params.add(new Parameter("client_id", appId));
        params.add(new Parameter("redirect_uri", "http://share.example/"));
        params.add(new Parameter("response_type", "token"));
        params.add(new Parameter("wap", "2"));

        String urlParams = UrlEncoder.encodeParams(params);

        return "https://open.t.qq.com/cgi-bin/oauth2/authorize?" + urlParams;
    }

    /**
     * Sends the buildParams fields as a query string. On msg "ok" it copies data.nick into
     * info.albumId, then persists that name, info.coverUrl as the token and info.ownerName as the
     * uid under the tencent key. Exceptions give errorMessage tagged "(A)".
     */
    public String fetchUserInfo(ShareInfo info)
    {
        String result = "";
        try
        {
            HashMap<String, Object> params = buildParams(info);
            String cgiUrl = "https://open.t.qq.com/api/user/info?"
                    + buildQueryString(params);
            HttpResponse httpResponse = httpClient.get(cgiUrl);
            if ("success".equals(httpResponse.result))
            {
                JSONObject json = new JSONObject(
                        httpResponse.getResponseString());
                if (json.getString("msg").equalsIgnoreCase("ok"))
                {
                    info.albumId = json.getJSONObject("data").getString(
                            "nick");
                    accountStore.saveUserName(platformKey, info.albumId);
                    accountStore.saveToken(platformKey, info.coverUrl);
                    accountStore.saveUid(platformKey, info.ownerName);
                    result = SUCCESS;
                }
                else
                {
                    result = "" + parseErrorResponse(json);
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

    /**
     * Looks up the public IP only while the cache is empty. A failed or null reply caches the
     * loopback address, and because cachedIp is then non-empty, the lookup is not retried while
     * the class stays loaded.
     */
    public String getClientIp()
    {
        String ip = null;
        if (!TextUtils.isEmpty(cachedIp))
        {
            ip = cachedIp;
        }
        else
        {
            HttpResponse response = httpClient
                    .get("http://ip.example/1/getIP.php");
            if (response != null && "success".equals(response.result))
            {
                cachedIp = response.getResponseString();
            }
            else
            {
                cachedIp = "127.0.0.1";
            }
            ip = cachedIp;
        }
        return ip;
    }
}
