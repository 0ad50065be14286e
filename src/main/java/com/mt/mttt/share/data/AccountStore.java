/*
 * Stores per-platform account data (user name, token, uid) in a private preferences file,
 * encrypting each value with Des on write and decrypting it on read. Every key is a platform
 * prefix followed by a fixed suffix such as "userName" or "token", so one file holds all
 * platforms. The constructor must run before any read or write, because it sets the shared Des key
 * from a device identifier and opens the static preferences handle that every method uses.
 */
package com.mt.mttt.share.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mt.ikq.mttt.R;
import com.mt.mttt.util.Logger;

public class AccountStore {
    private final String tokenKey = "token";
    /**
     * Cached across instances: only the first construction looks the identifier up, and later ones
     * reuse it.
     */
    private static String deviceId;
    private final String uidKey = "uid";
    private final String userNameKey = "userName";
    private final String tokenSecretKey = "tokenSecret";
    /**
     * Static, so every instance reads and writes the same file.
     */
    private static SharedPreferences prefs;
    private final String sessionKeyKey = "sessionKey";

    public AccountStore(Context context) {
        try {
            // Falls back from the telephony device id to the Android ID and then to a fixed
            // string, so the key is never empty.
            if (deviceId == null) {
                deviceId = ((TelephonyManager)context.getSystemService("phone")).getDeviceId();
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = Settings.System.getString(context.getContentResolver(), "android_id");
                }
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = "asdfghjklqwertyuiozxcvbnm";
                }
            }
            // stored values are encrypted with a device-specific key
            Des.setKey(deviceId);
            prefs = context.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
            return;
        }
        catch (Exception e) {
            // If the lookup throws, the Des key is left as it was, but the preferences handle is
            // still opened so that later calls do not hit a null field.
            Logger.logException(e);
            if (prefs == null) {
                prefs = context.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
            }
            return;
        }
    }

    /**
     * Returns "" when nothing is stored; otherwise it returns the decrypted value, which is null
     * if decryption fails.
     */
    public String getUserName(String string) {
        String string2 = prefs.getString(string + "userName", "");
        if (string2 == null) return "";
        if (string2.equalsIgnoreCase("")) return "";
        return this.decrypt(string2);
    }

    /**
     * Maps a settings button id to its platform prefix and clears that account; an id not listed
     * returns false without touching storage.
     */
    public boolean logoutPlatform(int n) {
        String string = null;
        switch (n) {
            case R.id.btn_config_account_qzone: {
                string = "Qzone";
                break;
            }
            case R.id.btn_config_account_tencent: {
                string = TencentShare.platformKey;
                break;
            }
            case R.id.btn_config_account_sina: {
                string = WeiboShare.prefsName;
                break;
            }
            case R.id.btn_config_account_renren: {
                string = RenrenClient.storeName;
                break;
            }
        }
        if (string != null) return this.clearAccount(string);
        return false;
    }

    public boolean saveUserName(String string, String string2) {
        return prefs.edit().putString(new StringBuilder().append(string).append("userName").toString(), this.encrypt(string2)).commit();
    }

    /**
     * Arguments are prefix, token, uid and user name. Writes stop at the first failed commit, and
     * the earlier writes stay in place.
     */
    public boolean saveAccount(String string, String string2, String string3, String string4) {
        if (!this.saveUserName(string, string4)) return false;
        if (!this.saveToken(string, string2)) return false;
        if (!this.saveUid(string, string3)) return false;
        return true;
    }

    public String decrypt(String string) {
        return Des.decrypt(string);
    }

    public boolean saveUid(String string, String string2) {
        return prefs.edit().putString(new StringBuilder().append(string).append("uid").toString(), this.encrypt(string2)).commit();
    }

    public String encrypt(String string) {
        return Des.encrypt(string);
    }

    public boolean saveToken(String string, String string2) {
        return prefs.edit().putString(new StringBuilder().append(string).append("token").toString(), this.encrypt(string2)).commit();
    }

    /**
     * Same lookup as getUserName, under the "uid" suffix.
     */
    public String getUid(String string) {
        String string2 = prefs.getString(string + "uid", "");
        if (string2 == null) return "";
        if (string2.equalsIgnoreCase("")) return "";
        return this.decrypt(string2);
    }

    public String getToken(String string) {
        String string2 = prefs.getString(string + "token", "");
        if (string2 == null) return "";
        if (string2.equalsIgnoreCase("")) return "";
        return this.decrypt(string2);
    }

    /**
     * A decryption failure yields null, which isEmpty treats as no account.
     */
    public boolean hasAccount(String string) {
        return !TextUtils.isEmpty(this.getUserName(string));
    }

    /**
     * Removes all five suffixes for the prefix in one commit, including sessionKey and
     * tokenSecret, which this class never writes.
     */
    public boolean clearAccount(String string) {
        return prefs.edit().remove(new StringBuilder().append(string).append("userName").toString()).remove(new StringBuilder().append(string).append("sessionKey").toString()).remove(new StringBuilder().append(string).append("uid").toString()).remove(new StringBuilder().append(string).append("token").toString()).remove(new StringBuilder().append(string).append("tokenSecret").toString()).commit();
    }
}
