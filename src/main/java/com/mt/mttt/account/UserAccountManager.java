/*
 * Talks to the account service for login, registration, third-party connect and binding, password
 * recovery, profile fetch and update, and avatar upload and download, and checks account, password
 * and nickname input locally. One lazily created instance holds the current user, the request
 * client and the JSON parser. Each network method first calls initHttp and initJsonParser, sends a
 * parameter map, and returns either "success" or a localized message. Codes from local checks and
 * from the server's error_code field become text through getErrorMessage, which uses the resources
 * saved when the instance is built.
 */
package com.mt.mttt.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;

import com.mt.common.ApiClient;
import com.mt.common.HttpResponse;
import com.mt.common.JsonParser;
import com.mt.ikq.mttt.R;
import com.mt.image.ImageEncoder;
import com.mt.image.JNI;
import com.mt.mttt.app.AppConfig;
import com.mt.mttt.app.BaseApplication;
import com.mt.mttt.util.Logger;
import com.mt.mttt.util.PasswordHasher;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAccountManager {
    /**
     * Static so getErrorMessage and getBadRequestMessage can read it; it is set only by the
     * constructor, so getInstance must have run at least once before either is called.
     */
    private static Resources resources;
    public static String sourceFromMaterial = "from_material";
    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    static volatile UserAccountManager instance = null;
    public final int typeDefault = 1;
    /**
     * Every check method returns this value (1) for valid input; LoginTask also compares the
     * result of saving user info against it.
     */
    public final int statusOk = 1;
    public final int errorCodeMinus10 = -10;
    public final int errorCodeMinus11 = -11;
    public final int errorCodeMinus12 = -12;
    public final int errorCodeMinus13 = -13;
    public final int errorCodeMinus100 = -100;
    public final int errorCodeMinus100Alt = -100;
    public final int errorCodeMinus101 = -101;
    public final int errorCodeMinus102 = -102;
    public final int errorCodeMinus103 = -103;
    public final int errorCodeMinus104 = -104;
    public final int errorCodeMinus105 = -105;
    public final int errorCodeMinus110 = -110;
    /**
     * Shared user that LoginTask fills before a login and that updateUserInfo and uploadAvatar
     * reload from the server reply.
     */
    public MTUser currentUser;
    /**
     * Localized generic failure text, returned when a request throws or the parser does not report
     * "success".
     */
    public String requestFailedMessage;
    String bindExternalUrl = "https://account.example/users/bind_external_platform.json";
    String cityCodeUrl = "https://account.example/location/citycode.json";
    String connectUrl = "https://account.example/users/connect.json";
    String forgotPasswordUrl = "https://account.example/users/forgot_password.json";
    String lastMessage = "";
    String loginUrl = "https://account.example/users/login.json";
    String logoutUrl = "https://account.example/users/logout.json";
    String registerUrl = "https://account.example/users/register.json";
    /**
     * Sent as the source value by the connect, bind, register, login, profile fetch, profile
     * update and avatar upload requests; forgotPassword does not send it.
     */
    String sourceId = "YOUR_SOURCE_ID";
    /**
     * Replaced in the constructor by the output of JNI's ToolMtEncode; the replaced value is what
     * follows "#" in every string passed to hashToken.
     */
    String tokenSalt = "0010000110111111001101101101101010000010101011100110010011100100";
    String updateAvatarUrl = "https://account.example/users/update_avatar.json";
    String updateUrl = "https://account.example/users/update.json";
    String uploadAvatarUrl = "https://account.example/users/upload_url_avatar.json";
    private ApiClient requester;
    /**
     * 账号的最大长度
     */
    private int maxAccountLength = 50;
    /**
     * 密码的最少长度
     */
    private int minPasswordLength = 6;
    /**
     * Created on first use by initJsonParser and reused by all later requests.
     */
    private JsonParser resultParser;
    /**
     * Holds the last token built; fetchUserInfo, updateUserInfo and uploadAvatar each overwrite
     * it.
     */
    private String token;
    private String userInfoUrl = "https://account.example/users/show.json";
    private String logTag = "account";

    /**
     * Saves the context's resources into the static field, so messages resolve through whatever
     * context was passed to the first getInstance call.
     */
    private UserAccountManager(Context context) {
        currentUser = new MTUser();
        resources = context.getResources();
        requestFailedMessage = resources.getString(R.string.requestFailed);
        // The salt is transformed once per instance; all tokens built afterwards use the
        // transformed value.
        tokenSalt = new JNI().ToolMtEncode(tokenSalt, false);
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building one. The context matters
     * only on the first call; later calls ignore it.
     */
    public static UserAccountManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UserAccountManager.class) {
                if (instance == null) {
                    instance = new UserAccountManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Resolves the province and city ids for the given names from the cities JSON.
     */
    private CityCode lookupCityCodes(JSONObject citiesJson, String provinceName, String cityName) {
        CityCode cityCodes = new CityCode(this);
        if (citiesJson == null || !citiesJson.has("provinces") || TextUtils.isEmpty(provinceName)) {
            Logger.logError("citiesJson illegal!");
        } else {
            try {
                JSONArray provinces = citiesJson.getJSONArray("provinces");
                if (provinces != null) {
                    for (int i = 0; i < provinces.length(); i++) {
                        JSONObject province = provinces.getJSONObject(i);
                        if (province != null && province.has("name") && provinceName.equals(province.getString("name"))) {
                            cityCodes.provinceId = province.getInt("id");
                            if (TextUtils.isEmpty(cityName)) {
                                return cityCodes;
                            }
                            JSONArray citys;
                            try {
                                citys = province.getJSONArray("citys");
                            } catch (Exception e) {
                                Logger.logException(e);
                                return cityCodes;
                            }
                            for (int j = 0; j < citys.length(); j++) {
                                JSONObject city = citys.getJSONObject(j);
                                // Each city entry maps its id to its name
                                JSONArray cityNames = city.names();
                                if (cityNames != null && cityNames.length() > 0) {
                                    String idString = cityNames.getString(0);
                                    if (cityName.equals(city.getString(idString))) {
                                        cityCodes.cityId = Integer.parseInt(idString);
                                        return cityCodes;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                Logger.logException(e);
            }
        }
        return cityCodes;
    }

    /**
     * Maps local check codes and server error_code values to localized text. Several codes share
     * one message, e.g. 50002 and 50003 both give the wrong-name text, and any code not listed,
     * statusOk 1 included, gives the unknown-error text. Only 40001 and 40002 read resources
     * through the application instance rather than the static field.
     */
    public static String getErrorMessage(int errorCode) {
        String msg = null;
        switch (errorCode) {
            case -113:
                msg = resources.getString(R.string.account_register_password_null);
                break;
            case -112:
                msg = resources.getString(R.string.account_register_account_null);
                break;
            case -111:
                msg = resources.getString(R.string.account_register_name_null);
                break;
            case 0:
                msg = resources.getString(R.string.account_objectNull);
                break;
            case 10000:
                msg = resources.getString(R.string.account_nullPoint);
                break;
            case 10001:
                msg = resources.getString(R.string.unkwonError);
                break;
            case 10002:
                msg = resources.getString(R.string.account_register_name_null);
                break;
            case 20001:
                msg = resources.getString(R.string.account_unauthorizedUser);
                break;
            case 40001:
                msg = BaseApplication.getInstance().getResources().getString(R.string.upload_header_error);
                break;
            case 40002:
                msg = BaseApplication.getInstance().getResources().getString(R.string.upload_header_format);
                break;
            case 50000:
                msg = resources.getString(R.string.account_badToken);
                break;
            case 50001:
                msg = resources.getString(R.string.account_unlogin);
                break;
            case 50002:
                msg = resources.getString(R.string.account_wrongName);
                break;
            case 50003:
                msg = resources.getString(R.string.account_wrongName);
                break;
            case 50004:
                msg = resources.getString(R.string.account_registeredName);
                break;
            case 50005:
                msg = resources.getString(R.string.account_registeredName);
                break;
            case 50006:
                msg = resources.getString(R.string.account_registerFailed);
                break;
            case 50008:
                msg = resources.getString(R.string.account_unkwonClient);
                break;
            case 50010:
                msg = resources.getString(R.string.account_blankNameOrPwd);
                break;
            case 50011:
                msg = resources.getString(R.string.account_nameOverlong);
                break;
            case 50012:
                msg = resources.getString(R.string.account_blankNameOrPwd);
                break;
            case 50013:
                msg = resources.getString(R.string.account_pwdOvershord);
                break;
            case 50014:
                msg = resources.getString(R.string.account_pwdOverlong);
                break;
            case 50015:
                msg = resources.getString(R.string.account_wrongNameOrPwd);
                break;
            case 50016:
                msg = resources.getString(R.string.account_nonactivatedUser);
                break;
            case 50017:
                msg = resources.getString(R.string.account_unregister);
                break;
            case 50018:
                msg = resources.getString(R.string.account_illegalUser);
                break;
            case 50019:
                msg = resources.getString(R.string.account_accountAbnormal);
                break;
            case 50021:
                msg = resources.getString(R.string.account_wrongNameOrPwd);
                break;
            case 50022:
                msg = resources.getString(R.string.account_blankGender);
                break;
            case 50023:
                msg = resources.getString(R.string.account_blankBirthday);
                break;
            case 50024:
                msg = resources.getString(R.string.account_blankCity);
                break;
            case 50025:
                msg = resources.getString(R.string.account_updateInfoFailed);
                break;
            case 50026:
                msg = resources.getString(R.string.account_existNickname);
                break;
            case 50027:
                msg = resources.getString(R.string.account_nicknameLengthIllegal);
                break;
            case 50028:
                msg = resources.getString(R.string.account_nicknameIllegal);
                break;
            case 50031:
                msg = resources.getString(R.string.account_blankNameOrPwd);
                break;
            case 50032:
                msg = resources.getString(R.string.account_unregister);
                break;
            case 50033:
                msg = resources.getString(R.string.account_sendEmailFailed);
                break;
            case 50034:
                msg = resources.getString(R.string.account_pwdRuleError);
                break;
            default:
                msg = resources.getString(R.string.unkwonError);

        }

        return msg;
    }

    /**
     * Reads the value stored under "id" in the private "account" preferences; returns null when
     * nothing is stored there.
     */
    public static String getSavedUserId(Context context) {
        SharedPreferences mPreferences = context.getSharedPreferences("account",
                Context.MODE_PRIVATE);
        return mPreferences.getString("id", null);
    }

    /**
     * Reads the bundled cities.json asset through the application instance and parses it; any read
     * or parse failure is logged and gives null, which lookupCityCodes treats as no match.
     */
    private JSONObject loadCitiesJson() {
        Context context = BaseApplication.getInstance();
        String s = null;
        try {
            InputStream input = context.getAssets().open("cities.json");
            s = AppConfig.readStream(input, true);
            return new JSONObject(s);
        } catch (IOException e) {
            Logger.logException(e);
        } catch (JSONException e) {
            Logger.logException(e);
        }
        return null;
    }

    /**
     * Callers pass an "id#salt" string, e.g. uid 42 gives the desEncode output for "42#" followed
     * by the salt; a new ImageEncoder is made on every call.
     */
    private String hashToken(String temp) {
        String result = (new ImageEncoder()).desEncode(temp);
        return result;
    }

    /**
     * Reply handling for bind and forgot-password. A non-OK status goes to getBadRequestMessage; a
     * parser result other than "success" gives requestFailedMessage; a reply with both error_code
     * and error gives the mapped message; otherwise the reply's url value is returned, or
     * "success" when that is missing or empty.
     */
    public String getResultMessage(HttpResponse httpResponse) {
        String message;
        if (httpResponse.getStatusCode() == requester.STATUS_OK) {
            Map<String, Object> materialMap = new HashMap<String, Object>();
            String jsonString = httpResponse.getResponseString();
            message = resultParser.parseJsonObject(materialMap, jsonString);
            if (!"success".equals(message)) {
                message = requestFailedMessage;
            } else if (materialMap != null) {
                if (hasErrorCode(materialMap)) {
                    try {
                        // If error_code is not a String holding an int, the cast or parse throws
                        // and the server's own error text is returned instead.
                        int errorCode = Integer.parseInt((String) materialMap.get("error_code"));
                        message = getErrorMessage(errorCode);
                    } catch (Exception e) {
                        Logger.logException(e);
                        message = (String) materialMap.get("error");
                    }
                } else {
                    // With no error, a url value in the reply becomes the return value in place of
                    // "success".
                    message = (String) materialMap.get("url");
                    if (message == null || message.equalsIgnoreCase(""))
                        message = "success";
                }

            }
        } else {
            message = getBadRequestMessage(httpResponse.result, httpResponse.statusCode);
        }
        return message;
    }

    /**
     * Runs checkUserFields and turns any code other than statusOk into its localized message;
     * valid input gives "success".
     */
    public String checkUser(MTUser user) {
        String resultString;
        int result = checkUserFields(user);
        Logger.logLong(logTag, "checkUser result=" + result);
        if (result != statusOk) {
            resultString = getErrorMessage(result);
        } else {
            resultString = "success";
        }
        return resultString;
    }

    /**
     * Same status, parser and error_code handling as getResultMessage, but an error-free reply
     * clears the user with resetParam, reloads it from the reply's JSON object and always returns
     * "success" rather than a url.
     */
    public String applyUserInfoResult(MTUser user, HttpResponse httpResponse) {
        String message;
        if (httpResponse.getStatusCode() == requester.STATUS_OK) {
            Map<String, Object> materialMap = new HashMap<String, Object>();
            String jsonString = httpResponse.getResponseString();
            message = resultParser.parseJsonObject(materialMap, jsonString);
            if (!"success".equals(message)) {
                message = requestFailedMessage;
            } else if (materialMap != null) {
                if (hasErrorCode(materialMap)) {
                    try {
                        int errorCode = Integer.parseInt((String) materialMap.get("error_code"));
                        message = getErrorMessage(errorCode);
                    } catch (Exception e) {
                        Logger.logException(e);
                        message = (String) materialMap.get("error");
                    }
                } else {
                    user.resetParam();
                    user.loadInfo(httpResponse.getJsonObject());
                    message = "success";
                }

            }
        } else {
            message = getBadRequestMessage(httpResponse.result, httpResponse.statusCode);
        }
        return message;
    }

    /**
     * Connects an external account: turns the user's province and city names into ids, signs the
     * request with a token made from externalUid, and loads the reply into user through
     * applyUserInfoResult. Any exception, including a non-numeric city key from the lookup, gives
     * requestFailedMessage.
     */
    public String thirdPartyLogin(MTUser user, String externalUid, String platform) {
        String message;
        try {
            initHttp();
            initJsonParser();
            JSONObject citiesJson;
            citiesJson = loadCitiesJson();
            CityCode cityCodes = lookupCityCodes(citiesJson, user.province, user.city);
            Map<String, Object> urlPamaMap = new HashMap<String, Object>();
            urlPamaMap.put("source", this.sourceId);
            urlPamaMap.put("token", hashToken(externalUid + "#" + this.tokenSalt));

            urlPamaMap.put("platform", platform);
            urlPamaMap.put("external_uid", externalUid);
            urlPamaMap.put("external_user_name", user.name);
            urlPamaMap.put("with_connected_platforms", 1);
            try {
                // Gender is sent only when it parses as an int; a null or non-numeric gender is
                // logged and left out of the request.
                urlPamaMap.put("gender", Integer.parseInt(user.gender));
            } catch (NumberFormatException e) {
                Logger.logException(e);
            }
            // Ids stay -1 when the lookup fails, so these > 0 checks leave province and city out
            // of the request rather than sending -1.
            if (cityCodes.provinceId > 0) {
                urlPamaMap.put("province", cityCodes.provinceId);
            }
            if (cityCodes.cityId > 0) {
                urlPamaMap.put("city", cityCodes.cityId);
            }
            if (!TextUtils.isEmpty(user.avatar)) {
                urlPamaMap.put("external_avatar", user.avatar);
            }

            HttpResponse response = requester.request(connectUrl, urlPamaMap);
            message = applyUserInfoResult(user, response);
        } catch (Exception e) {
            Logger.logException(e);
            message = requestFailedMessage;
        }
        return message;
    }

    /**
     * Unlike thirdPartyLogin, the token is built from bindInfo.clientId and the reply goes through
     * getResultMessage, so a url in the reply is returned as the message.
     */
    public String bindExternalPlatform(BindInfo bindInfo) {
        String message;
        try {
            initHttp();
            initJsonParser();
            Map<String, Object> urlPamaMap = new HashMap<String, Object>();
            urlPamaMap.put("source", this.sourceId);
            urlPamaMap.put("token", hashToken(bindInfo.clientId + "#" + this.tokenSalt));
            urlPamaMap.put("platform", bindInfo.platform);
            urlPamaMap.put("external_uid", bindInfo.externalUid);
            urlPamaMap.put("external_user_name", bindInfo.externalName);
            urlPamaMap.put("external_token", bindInfo.accessToken);
            HttpResponse response = requester.request(bindExternalUrl, urlPamaMap);
            message = getResultMessage(response);
        } catch (Exception e) {
            Logger.logException(e);
            message = requestFailedMessage;
        }
        return message;
    }

    /**
     * Sends the account as the mail value with no source or token; getResultMessage reads the
     * reply, so the result is "success", a url or an error message.
     */
    public String forgotPassword(String account) {
        String message;
        try {
            initHttp();
            initJsonParser();

            Map<String, Object> urlPamaMap = new HashMap<String, Object>();
            urlPamaMap.put("mail", account);

            HttpResponse response = requester.request(forgotPasswordUrl, urlPamaMap);
            message = getResultMessage(response);
        } catch (Exception e) {
            Logger.logException(e);
            message = requestFailedMessage;
        }
        return message;
    }

    /**
     * Starts from the bad-request text followed by the status code, e.g. a 500 response gives that
     * text plus "500"; a known ApiClient error string in resultString replaces it with a more
     * specific message.
     */
    protected String getBadRequestMessage(String resultString, int statusCode) {
        String message;
        message = resources.getString(R.string.account_badRequestErrorCode) + statusCode;
        if (ApiClient.ERROR_REQUEST_FAILED.equals(resultString)) {
            message = resources.getString(R.string.share_requestFailed);
        } else if (ApiClient.ERROR_CONNECT_FAILED.equals(resultString)) {
            message = resources.getString(R.string.share_connectFailed);
        } else if (ApiClient.ERROR_PIC_NOT_FOUND.equals(resultString)) {
            message = resources.getString(R.string.share_picNotFound);
        } else if (ApiClient.ERROR_SERVER_NO_RESPONSE.equals(resultString)) {
            message = resources.getString(R.string.share_serverNoresponse);
        }
        return message;
    }

    /**
     * Every network method calls this first, so requester is set before any request or download is
     * sent.
     */
    void initHttp() {
        requester = ApiClient.getInstance();
    }

    /**
     * 是否是错误的消息，如果是错误消息的话，返回true，否则返回false
     */
    boolean hasErrorCode(Map<String, Object> materialMap) {
        return materialMap.containsKey("error_code") && materialMap.containsKey("error");
    }

    /**
     * Checks an account name, which is either a mailbox or an 11-digit phone number.
     *
     * @param account the account name
     * @return 1 when the account is valid, otherwise an error code
     */
    public int checkAccountName(String account) {
        // Checks run in order: empty gives 50010, over maxAccountLength gives 50011; with an @ the
        // whole string must pass isEmail or it gives 50003; without one it must be all digits
        // (else 50021) and exactly 11 long (else 50002). For example "1380000" is all digits but 7
        // long, so it gives 50002.
        int status = statusOk;
        if (account == null || account.equalsIgnoreCase("")) {
            status = 50010;
        } else if (account.length() > maxAccountLength) {
            status = 50011;
        } else {
            // Verify the mailbox format
            if (account.contains("@")) {
                if (!isEmail(account)) {
                    status = 50003;
                }
            } else {
                // The phone number must be consisted of numbers, and the length must be 11
                Pattern pattern = Pattern.compile("[0-9]*");
                Matcher matcher = pattern.matcher(account);
                if (matcher.matches()) {
                    if (account.length() != 11) {
                        status = 50002;
                    }
                } else {
                    status = 50021;
                }
            }
        }
        return status;
    }

    /**
     * Sends the account, the hashed password and the source; an error-free reply is loaded into
     * user and "success" is returned. Status, parser and error_code handling match
     * getResultMessage, except that a url is never returned.
     */
    public String register(MTUser user) {
        String result;
        try {
            initHttp();
            initJsonParser();

            Map<String, Object> paramMap;
            paramMap = new HashMap<String, Object>();
            paramMap.put("username", user.account);
            // The password is sent only as PasswordHasher.hash output; login hashes it the same
            // way.
            paramMap.put("password", (PasswordHasher.hash(user.password)));
            paramMap.put("source", sourceId);
            HttpResponse response = requester.request(registerUrl, paramMap);
            if (response.getStatusCode() != requester.STATUS_OK) {
                result = getBadRequestMessage(response.result, response.statusCode);
            } else {
                Map<String, Object> materialMap = new HashMap<String, Object>();
                String jsonString = response.getResponseString();
                result = resultParser.parseJsonObject(materialMap, jsonString);
                if (!"success".equals(result)) {
                    result = requestFailedMessage;
                } else if (materialMap != null) {
                    if (hasErrorCode(materialMap)) {
                        try {
                            int errorCode = Integer.parseInt((String) materialMap
                                    .get("error_code"));
                            result = getErrorMessage(errorCode);
                        } catch (Exception e) {
                            Logger.logException(e);
                            result = (String) materialMap.get("error");
                        }
                    } else {
                        user.loadInfo(materialMap);
                        result = "success";
                    }
                }

            }
        } catch (Exception e) {
            Logger.logException(e);
            result = requestFailedMessage;
        }
        return result;
    }

    /**
     * Downloads the user's avatar.
     *
     * @param user            the user whose avatar is downloaded
     * @param fileNamePrefix  the first part of the file name
     * @param fileNameSurffix the second part of the file name
     * @return the file name, or null if the download failed
     */
    public String downloadAvatarFromUrl(MTUser user, String fileNamePrefix,
                                      String fileNameSurffix) {
        String fileName = null;
        if (user != null && !TextUtils.isEmpty(user.avatar)) {
            initHttp();
            String source = user.avatar;
            boolean loadResult = requester.download(source, fileNamePrefix, fileNameSurffix,
                    null, null, null, null).savedToFile;
            if (loadResult) {
                fileName = fileNamePrefix + fileNameSurffix;
            }
        }
        return fileName;
    }

    /**
     * Builds the parser once; later calls keep the existing one.
     */
    void initJsonParser() {
        if (resultParser == null) {
            resultParser = new JsonParser();
        }
    }

    /**
     * Runs checkLoginFields first, so an empty account, an empty password, a bad account name or a
     * short password is reported without any request. With valid fields it sends the hashed
     * password and loads the reply into user through applyUserInfoResult; any exception gives
     * requestFailedMessage.
     */
    public String login(MTUser user) {
        String result;
        try {
            initHttp();
            initJsonParser();

            int checkMsg = checkLoginFields(user);

            if (checkMsg != statusOk) {
                result = getErrorMessage(checkMsg);
            } else {
                Map<String, Object> paramMap;
                paramMap = new HashMap<String, Object>();
                paramMap.put("username", user.account);
                paramMap.put("password", (PasswordHasher.hash(user.password)));
                paramMap.put("source", sourceId);
                paramMap.put("with_connected_platforms", 1);
                HttpResponse response = requester.request(loginUrl, paramMap);
                result = applyUserInfoResult(user, response);
            }
        } catch (Exception e) {
            Logger.logException(e);
            result = requestFailedMessage;
        }
        return result;
    }

    /**
     * 验证邮箱地址
     */
    public boolean isEmail(String strEmail) {
        boolean result = false;
        if (strEmail.contains("@")) {
            String strPattern = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}";
            Pattern p = Pattern.compile(strPattern);
            Matcher m = p.matcher(strEmail);
            result = m.matches();
        }
        return result;
    }

    /**
     * The password cannot be empty and must be 6 to 16 allowed characters.
     *
     * @return 1 when the password is valid, otherwise an error code
     */
    public int checkPassword(String password) {
        // Checks run in order: empty gives 50012, shorter than minPasswordLength gives 50013,
        // longer than 16 gives 50014, then any character outside the allowed set gives 50034. So
        // "abc" gives 50013 and a 7-character password containing a space gives 50034.
        int status;
        if (password == null || password.equalsIgnoreCase("")) {
            status = 50012;
        } else if (password.length() < minPasswordLength) {
            status = 50013;
        } else if (password.length() > 16) {
            status = 50014;
        } else if (password
                .matches("[A-Z0-9a-z!@#$%^&*.~/\\{\\}|()'\"?><,.`\\+-=_\\[\\]:;]{6,16}")) {

            status = statusOk;
        } else {
            // 密码包含非法字符(字母数字及ACSII码表上指定符号之外)
            status = 50034;
        }
        return status;
    }

    /**
     * Puts uid, source and a token built from user.id into the url query and passes no parameter
     * map; applyUserInfoResult loads the reply into user.
     */
    public String fetchUserInfo(MTUser user) {
        String message;
        try {
            initHttp();
            initJsonParser();

            token = hashToken(user.id + "#" + this.tokenSalt);
            String url = userInfoUrl + "?uid=" + user.id + "&source=" + sourceId + "&token="
                    + token;
            url = url + "&with_connected_platforms=1";
            HttpResponse response = requester.request(url, null);
            message = applyUserInfoResult(user, response);
        } catch (Exception e) {
            Logger.logException(e);
            message = requestFailedMessage;
        }
        return message;
    }

    /**
     * Sends name and gender only when non-empty, while birthday, province and city are always put.
     * The token is built from user.id. An error-free reply is loaded into the shared currentUser
     * rather than into the user argument.
     */
    public String updateUserInfo(MTUser user) {
        String result;
        try {
            initHttp();
            initJsonParser();

            Map<String, Object> paramMap;
            paramMap = new HashMap<String, Object>();
            paramMap.put("uid", user.id);
            if (!TextUtils.isEmpty(user.name)) {
                paramMap.put("name", user.name);
            }
            if (!TextUtils.isEmpty(user.gender)) {
                paramMap.put("gender", user.gender);
            }
            paramMap.put("birthday", user.birthday);
            paramMap.put("province", user.province);
            paramMap.put("city", user.city);

            paramMap.put("source", sourceId);
            token = hashToken(user.id + "#" + this.tokenSalt);
            paramMap.put("token", token);
            HttpResponse response = requester.request(updateUrl, paramMap);
            if (response.getStatusCode() != requester.STATUS_OK) {
                result = getBadRequestMessage(response.result, response.statusCode);
            } else {
                Map<String, Object> materialMap = new HashMap<String, Object>();
                String jsonString = response.getResponseString();
                result = resultParser.parseJsonObject(materialMap, jsonString);
                Logger.logLong(logTag, "updateUserInfo readJSONResult=" + result + " materialMap="
                        + materialMap);
                if (!"success".equals(result)) {
                    result = requestFailedMessage;
                } else if (materialMap != null) {
                    if (hasErrorCode(materialMap)) {
                        try {
                            int errorCode = Integer.parseInt((String) materialMap
                                    .get("error_code"));
                            result = getErrorMessage(errorCode);
                        } catch (Exception e) {
                            Logger.logException(e);
                            result = (String) materialMap.get("error");
                        }
                    } else {
                        currentUser.loadInfo(materialMap);
                        result = "success";
                    }
                }

            }
        } catch (Exception e) {
            Logger.logException(e);
            result = requestFailedMessage;
        }
        return result;
    }

    /**
     * Checks that the user name consists of 6 to 16 letters or digits.
     */
    public boolean isValidUsername(String username) {
        return username.matches("[A-Z0-9a-z]{6,16}");
    }

    /**
     * Check the nickname.
     *
     * @param nickname the nickname
     * @return 1 when the nickname is valid, otherwise an error code
     */
    public int checkNickname(String nickname) {
        int result = 1;
        if (nickname == null || "".equalsIgnoreCase(nickname)) {
            // 用户名不能空
            result = 10002;
        } else {
            // 一个汉字计为2个字符
            Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
            Matcher m = p.matcher(nickname);
            // Each ideograph counts twice: the loop adds 1 per ideograph, then the full length is
            // added, e.g. "ab" plus two ideographs gives 2 + 4 = 6, inside the allowed range.
            int len = 0;
            while (m.find()) {
                len++;
            }
            len = len + nickname.length();
            if (len < 4 || 20 < len) {
                result = 50027;
            } else {
                boolean match = nickname.matches("[A-Z0-9a-z_\u4E00-\u9FA5]{1,20}");
                if (match) {
                    result = statusOk;
                } else {
                    // 用户名只能由英文字符、汉字、数字及下划线组成
                    result = 50028;
                }
            }
        }
        return result;
    }

    /**
     * Uploads the file at user.avatarLocalPath as the pic part, with the source and a token from
     * user.id; an error-free reply is loaded into currentUser and gives "success".
     */
    public String uploadAvatar(MTUser user) {
        String result;
        try {
            initHttp();
            initJsonParser();

            Map<String, Object> paramMap;
            paramMap = new HashMap<String, Object>();
            paramMap.put("source", sourceId);
            token = hashToken(user.id + "#" + tokenSalt);
            paramMap.put("token", token);
            // The raw HashMap cast holds because paramMap was created as a HashMap just above.
            HttpResponse response = requester.upload(updateAvatarUrl, (HashMap) paramMap, "pic",
                    user.avatarLocalPath);

            if (response.getStatusCode() != requester.STATUS_OK) {
                result = getBadRequestMessage(response.result, response.statusCode);
            } else {
                Map<String, Object> materialMap = new HashMap<String, Object>();
                String jsonString = response.getResponseString();
                result = resultParser.parseJsonObject(materialMap, jsonString);
                Logger.logLong(logTag, "updateUserInfo readJSONResult=" + result + " materialMap="
                        + materialMap);
                if (!"success".equals(result)) {
                    result = requestFailedMessage;
                } else if (materialMap != null) {
                    if (hasErrorCode(materialMap)) {
                        try {
                            int errorCode = Integer.parseInt((String) materialMap
                                    .get("error_code"));
                            result = getErrorMessage(errorCode);
                        } catch (Exception e) {
                            Logger.logException(e);
                            result = (String) materialMap.get("error");
                        }
                    } else {
                        currentUser.loadInfo(materialMap);
                        result = "success";
                    }

                }

            }
        } catch (Exception e) {
            Logger.logException(e);
            result = requestFailedMessage;
        }
        return result;
    }

    /**
     * Returns 0 for a null user, 50010 when account or password is empty, otherwise the first
     * failing code from checkAccountName and then checkPassword, or statusOk when both pass. For
     * example a valid account with password "abc" returns 50013.
     */
    public int checkUserFields(MTUser user) {
        int status = statusOk;
        if (user == null) {
            status = 0;
        } else if (TextUtils.isEmpty(user.account) || TextUtils.isEmpty(user.password)) {
            status = 50010;
        } else {
            if (TextUtils.isEmpty(user.account)) {
                status = -112;
            } else if (TextUtils.isEmpty(user.password)) {
                status = -113;
            } else {
                status = checkAccountName(user.account);
                if (status == statusOk) {
                    status = checkPassword(user.password);
                    if (status == statusOk) {
                        status = statusOk;
                    }
                }
            }
        }

        return status;

    }

    /**
     * Empty account gives 50010 and empty password 50012, but an invalid account name and a
     * password shorter than minPasswordLength both give the single code 50015, so the message does
     * not say which one was wrong. Password characters and maximum length are not checked here.
     */
    public int checkLoginFields(MTUser user) {
        int status = statusOk;
        if (user == null) {
            status = 0;
        } else if (user.account == null || user.account.equals("")) {
            status = 50010;
        } else if (user.password == null || user.password.equals("")) {
            status = 50012;
        } else {
            if (checkAccountName(user.account) != statusOk
                    || user.password.length() < minPasswordLength) {
                // 无效用户名或密码
                status = 50015;
            }

        }
        return status;
    }
}
