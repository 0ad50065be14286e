/*
 * Holds one account's profile and bind data as public fields and moves it between a server JSON
 * object, a private SharedPreferences file named by TAG, and other MTUser instances. Several
 * methods use reflection over getDeclaredFields and pair each preference key with the field of the
 * same name, so adding or renaming a field changes what is saved and loaded, TAG included.
 * loadInfo(JSONObject) fills the object from the server, the save methods write chosen subsets or
 * everything, and loadInfo(Map) reads everything back. clone and equals copy and compare field by
 * field.
 */
package com.mt.mttt.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.mt.mttt.share.data.ShareInfo;
import com.mt.mttt.util.Logger;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONObject;

public class MTUser implements Serializable {
    public String id;
    public String name;
    public String password;
    public String accountEmail;
    public String accountTel;
    public String account;

    public String province;
    public String city;
    public String birthday;
    public String gender;
    public String avatar;
    public String avatarLocalPath;

    public String address;

    public String weiboId;
    public String weiboName;

    public String qqId;
    public String qqName;

    public String created_at;

    public boolean isNewCreated;

    /**
     * TAG names the preferences file. Because it is a declared String field, saveAllInfo2SP also
     * stores it under the key "TAG".
     */
    protected String TAG = "account";
    /**
     * Only the displayed profile strings start empty; every other string field stays null.
     */
    public MTUser() {
        name = "";
        province = "";
        city = "";
        birthday = "";
        gender = "";
    }

    public MTUser(String userName, String password) {
        this();
        account = userName;
        this.password = password;
    }

    /**
     * All persistence goes through this one private file, so clear removes every key in it.
     */
    public SharedPreferences getSP(Context context) {
        return context
                .getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    public void clear(Context context){
        resetParam();
        SharedPreferences preferences = getSP(context);
        preferences.edit().clear().commit();
    }

    /**
     * 还原初始的属性值
     */
    public void resetParam(){
        // The bind fields go back to null, while the other listed fields become empty strings;
        // avatarLocalPath and isNewCreated are not touched here.
        id = "";
        account = "";
        accountTel = "";
        accountEmail = "";
        name = "";
        password = "";
        avatar = "";
        birthday = "";
        gender = "";
        province = "";
        city = "";
        address = "";
        created_at = "";

        weiboId = null;
        weiboName = null;

        qqId = null;
        qqName = null;
    }

    /**
     * 保存重用的用户数据
     *
     * @param context
     */
    public void saveUsedInfo2SP(Context context) {
        try {

            // Writes a fixed subset of fields. Because the editor is not cleared, stored keys not
            // listed here keep their earlier values.
            SharedPreferences.Editor SPEditor = getSP(context).edit();
            SPEditor.putString("id", id);
            SPEditor.putString("account", account);

            SPEditor.putString("name", name);//nickname
            SPEditor.putString("gender", gender);
            SPEditor.putString("birthday", birthday);
            SPEditor.putString("city", city);
            // 头像 url
            SPEditor.putString("avatar", avatar);
            // 本地保存头像的路径
            SPEditor.putString("avatarLocalPath", avatarLocalPath);

            SPEditor.commit();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }


    /**
     * 保存最少字段的信息
     * @param context
     */
    public void saveMinInfo2SP(Context context){

        try {
            // Only id, account and name are written; all other stored keys are kept.
            SharedPreferences.Editor SPEditor = getSP(context).edit();
            SPEditor.putString("id", id);
            SPEditor.putString("account", account);
            SPEditor.putString("name", name);
            SPEditor.commit();
        } catch (Exception e) {
            Logger.logException(e);
        }

    }

    /**
     * 保存头像在SP中的信息
     *
     * @param context
     * @return -1 表示 id 为空
     */
    public int saveAvatarLocalPath2SP(Context context) {
        try {
            SharedPreferences.Editor SPEditor = getSP(context).edit();
            // With no id, nothing is written and -1 is returned; otherwise 1 is returned even if
            // the write threw.
            if (id == null || id.equalsIgnoreCase("")) {
                return -1;
            }

            SPEditor.putString("avatarLocalPath", avatarLocalPath);
            SPEditor.commit();
        } catch (Exception e) {
            Logger.logException(e);
        }
        return 1;
    }


    /**
     * 清空并保存所有数据
     *
     * @param context
     * @return -1 表示 id 为空
     */
    public int saveAllInfo2SP(Context context) {

        try {

            SharedPreferences sp = getSP(context);
            SharedPreferences.Editor SPEditor = sp.edit();

            // Same rule as saveAvatarLocalPath2SP: with an empty id nothing is saved and -1 is
            // returned.
            if (id == null || id.equalsIgnoreCase("")) {
                return -1;
            }
            String savePath4Avatar = sp.getString("", null);
            // SharedPreferences applies clear before the puts at commit, whatever the call order.
            // The new values therefore survive, and keys for fields that are now null are removed
            // rather than left stale.
            SPEditor.clear();

            // Each declared field is visited. A primitive boolean such as isNewCreated comes back
            // boxed and is saved through the Boolean branch, while null strings fail instanceof
            // and are skipped.
            Field[] array = this.getClass().getDeclaredFields();

            for (Field field : array) {
                if (field.get(this) instanceof String && field.get(this) != null) {
                    SPEditor.putString(field.getName(),
                            (String) field.get(this));
                } else if (field.get(this) instanceof Boolean
                        && field.get(this) != null) {

                    SPEditor.putBoolean(field.getName(),
                            (Boolean) field.get(this));
                }
            }

            SPEditor.commit();

        } catch (Exception e) {
            Logger.logException(e);
        }

        return 1;
    }

    public void getInfoFromBaseUser(ShareInfo shareInfo) {

        name = shareInfo.albumId;
        avatar = shareInfo.extra;
        gender = shareInfo.nickname;
        province = shareInfo.token;
        city = shareInfo.uid;
    }

    /**
     * Every stored key is applied through loadInfo(Map); any exception is logged, and fields
     * already set stay set.
     */
    public void getAllInfo4SP(Context context) {
        try {
            SharedPreferences sharedPreferences = getSP(context);

            Map<String, Object> map = (Map<String, Object>) sharedPreferences.getAll();
            loadInfo(map);

        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * 只提取绑定后的相关信息
     *
     * @param context
     */
    public void getBindInfo4SP(Context context) {

        try {
            SharedPreferences sharedPreferences = getSP(context);
            Map<String, Object> map = (Map<String, Object>) sharedPreferences.getAll();

            // Each bind field is overwritten only when its key is stored, so a missing key keeps
            // the in-memory value instead of nulling it.
            if (map.containsKey("weiboId")) {
                weiboId = (String) map.get("weiboId");
            }
            if (map.containsKey("weiboName")) {
                weiboName = (String) map.get("weiboName");
            }
            if (map.containsKey("qqId")) {
                qqId = (String) map.get("qqId");
            }
            if (map.containsKey("qqName")) {
                qqName = (String) map.get("qqName");
            }

        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * <br>功能简述:加载用户信息
     *
     * @param jsonObject
     * @return 1
     */
    public int loadInfo(JSONObject jsonObject) {

        // optString returns an empty string for a missing key, so absent profile fields become
        // empty rather than null.
        id = jsonObject.optString("id");
        name = jsonObject.optString("name");
        province = jsonObject.optString("province");
        city = jsonObject.optString("city");
        birthday = jsonObject.optString("birthday");
        gender = jsonObject.optString("gender");
        avatar = jsonObject.optString("avatar");// 头像的url

       accountEmail = jsonObject.optString("email");
        accountTel = jsonObject.optString("phone");

        accountTel = jsonObject.optString("phone");
        account = jsonObject.optString("account");
        created_at = jsonObject.optString("created_at");

        // If is_auto_created is present but cannot be read as a boolean, the result defaults to
        // true; if the key is absent, isNewCreated is false.
        if(jsonObject.has("is_auto_created")){
            isNewCreated = jsonObject.optBoolean("is_auto_created", true);
        }else {
            isNewCreated = false;
        }

        // The bind fields are set only when the matching platform object is present; otherwise
        // their previous values remain.
        if(jsonObject.has("external_platforms")){
            JSONObject obj = jsonObject.optJSONObject("external_platforms");
            if(obj != null ){
                if(obj.has("weibo")){
                    JSONObject weiboJSONObj = obj.optJSONObject("weibo");
                    if(weiboJSONObj != null){
                        weiboId = weiboJSONObj.optString("id");
                        weiboName = weiboJSONObj.optString("screen_name");
                    }

                }

                if(obj.has("qq")){
                    JSONObject obj2 = obj.optJSONObject("qq");
                    if(obj2 != null){
                        qqId = obj2.optString("id");
                        qqName = obj2.optString("screen_name");
                    }

                }
            }
        }



        return 1;
    }

    /**
     * <br>功能简述:加载用户信息
     * @param sp
     * @return 1
     *
     */
    public int loadInfo(Map<String, Object> sp) {

        // The three account strings are reset first and stay empty unless the map holds a value
        // for them.
        account = "";
        accountTel = "";
        accountEmail = "";

        Field[] array = this.getClass().getDeclaredFields();
        for (Field field : array) {

            // Each value goes into the field of the same name. A value of the wrong type raises
            // IllegalArgumentException, which is logged and that field is skipped; keys with no
            // matching field are ignored.
            if (sp.containsKey(field.getName()) && sp.get(field.getName()) != null) {
                try {
                    field.set(this, sp.get(field.getName()));
                } catch (IllegalArgumentException e) {
                    Logger.logException(e);
                } catch (IllegalAccessException e) {
                    Logger.logException(e);
                }
            }
        }

        return 1;


    }

    /**
     * Writes only weiboId and weiboName and leaves every other stored key intact. Putting a null
     * string removes that key in SharedPreferences.
     */
    public void saveWeiboUser(Context context){
        try {

            SharedPreferences.Editor spEditor = getSP(context).edit();
            spEditor.putString("weiboId", weiboId);
            spEditor.putString("weiboName", weiboName);
            spEditor.commit();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Same as saveWeiboUser, but for qqId and qqName.
     */
    public void saveQQUser(Context context){
        try {

            SharedPreferences.Editor spEditor = getSP(context).edit();
            spEditor.putString("qqId", qqId);
            spEditor.putString("qqName", qqName);
            spEditor.commit();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * 拆分账号中的手机和邮箱部分
     */
    public void splitAccount() {
        if (account != null && !account.equalsIgnoreCase("")) {
            String[] secondSplit = account.split(",");
            if (secondSplit != null) {
                for (int i = 0; i < secondSplit.length; i++) {
                    String tmpStr = secondSplit[i];
                    if (tmpStr.contains("@")) {
                        accountEmail = tmpStr;
                    } else {
                        accountTel = tmpStr;
                    }
                }
            }
        }
    }

    /**
     * Makes a shallow copy by pairing fields by their position in the two getDeclaredFields arrays
     * and copying each value into a new MTUser. Returns null if reflection throws.
     */
    @Override
    protected MTUser clone() {
        MTUser tmpUser = null;
        try {
            tmpUser = new MTUser();
            Field[] array = tmpUser.getClass().getDeclaredFields();
            Field[] srcArray = this.getClass().getDeclaredFields();
            for (int i = 0; i < srcArray.length; i++) {
                Object obj = srcArray[i].get(this);
                array[i].set(tmpUser, obj);
            }
        } catch (Exception e) {
            Logger.logException(e);
            tmpUser = null;
        }
        return tmpUser;
    }


    @Override
    public boolean equals(Object obj2) {

        boolean isEqual = false;
        try {
            if (obj2.getClass().getName() == this.getClass().getName()) {

                Field[] array = obj2.getClass().getDeclaredFields();
                Field[] srcArray = this.getClass().getDeclaredFields();
                for (int i = 0; i < srcArray.length; i++) {

                    Object obj = srcArray[i].get(this);
                    Object obj1 = array[i].get(obj2);

                    if (obj == null) {
                        if (obj1 != null) {
                            break;
                        }
                    } else {
                        if (obj1 == null) {
                            break;
                        }
                        if (!obj.equals(obj1)) {
                            break;
                        }
                    }

                    if (i == (srcArray.length - 1)) {
                        isEqual = true;
                        break;
                    }
                }

            }
        } catch (Exception e) {
            Logger.logException(e);
        }

        return isEqual;
    }


    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();
        String result = null;
        Field[] fields = this.getClass().getDeclaredFields();
        try {
            for (Field feild : fields) {
                builder.append(feild.getName() + "="
                        + feild.get(this) + "  ");
            }
            result = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

}
