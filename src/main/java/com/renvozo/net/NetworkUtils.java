/*
 * Static helpers that read the active network from ConnectivityManager and reduce it to int codes
 * or a short name. They also show an AlertDialog explaining a network error, with a button that
 * opens system settings, and create files along with their parent directories. getNetworkStatus
 * produces the negative error codes that the dialog methods turn into messages, and
 * isNetworkAvailable treats two of its codes as usable. The dialog methods read strings from
 * BaseApplication's resources and log any failure instead of throwing.
 */
package com.renvozo.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.mt.ikq.mttt.R;
import com.mt.mttt.app.BaseApplication;

import java.io.File;
import java.io.IOException;

@SuppressWarnings("ConstantConditions")
public class NetworkUtils {
    /**
     * Not used by getNetworkStatus or getNetworkTypeName, which each hold their own lookup in
     * local variables.
     */
    private static ConnectivityManager connectivityManager;
    private static NetworkInfo networkInfo;

    /**
     * 返回网络类型 0：无网络，4：cmwap/3gwap/uniwap，5：ctwap，6：其他（WIFI、net 等，出错时也为 6）
     */
    public static int getNetworkType(Context context) {

        // Stays 0 when there is no active network or it is not available; every other outcome
        // below ends in 4, 5 or 6.
        int nResult = 0;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();

            if (info != null && info.isAvailable()) {
                int type = info.getType();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    nResult = 6; // WIFI
                } else {
                    if (type == ConnectivityManager.TYPE_MOBILE) {
                        // Queries the preferred APN from the telephony content provider. If the
                        // cursor is empty, getString throws and the catch below gives 6.
                        Cursor c = context.getContentResolver().query(Uri.parse("content://telephony/carriers/preferapn"),
                                null, null, null, null);
                        if (null != c) {
                            try {
                                c.moveToFirst();

                                String user = c.getString(c.getColumnIndex("user"));

                                if (!TextUtils.isEmpty(user)) {
                                    if (user.startsWith("ctwap")) {
                                        return 5; // ctwap
                                    }
                                }
                            } finally {
                                // Closes the cursor even when the ctwap check returns 5 from
                                // inside the try.
                                c.close();
                            }
                        }

                        // When the APN user does not start with ctwap, the lowercased extra info
                        // is compared with the three exact names, e.g. "CMWAP" becomes "cmwap" and
                        // gives 4.
                        String extraInfo = info.getExtraInfo();
                        if (extraInfo != null) {
                            String extraLowerName = extraInfo.toLowerCase();
                            if (extraLowerName.equals("cmwap") || extraLowerName.equals("3gwap")
                                    || extraLowerName.equals("uniwap"))
                                return 4; // wap
                        }
                    }
                    // Reached by mobile networks that match none of the wap checks and by any type
                    // other than WIFI or mobile.
                    nResult = 6; // cmnet
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null ConnectivityManager, reports 6 rather than 0.
            nResult = 6; // 出错后默认为cmnet
        }
        return nResult;
    }

    /**
     * 获取文件所在父目录的路径（包含末尾的“/”）
     */
    public static String getParentDirectory(String fileFullName) {

        // Null or empty input gives null. Otherwise the result keeps everything up to the last
        // slash: "/sdcard/a/b.zip" gives "/sdcard/a/", and a name without a slash gives an empty
        // string because lastIndexOf returns -1.
        if (TextUtils.isEmpty(fileFullName))
            return null;
        return fileFullName.substring(0, fileFullName.lastIndexOf("/") + 1);
    }

    public static void showNetworkErrorDialog(Activity activity, int errorStatus) {

        try {

            String message = BaseApplication.getInstance().getResources()
                    .getString(R.string.unusable_network);

            // Codes other than -5, -2, -3 and -4, such as -1 from getNetworkStatus, keep the
            // generic unusable-network message.
            if (errorStatus == -5) {
                message = BaseApplication.getInstance().getResources()
                        .getString(R.string.network_wap);

            } else if (errorStatus == -2) {
                message = BaseApplication.getInstance().getResources()
                        .getString(R.string.network_fail);

            } else if (errorStatus == -3) {
                message = BaseApplication.getInstance().getResources()
                        .getString(R.string.network_unopen);

            } else if (errorStatus == -4) {
                message = BaseApplication.getInstance().getResources()
                        .getString(R.string.network_check_error);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // The settings hint is appended to whichever message was chosen.
            builder.setMessage(message + BaseApplication.getInstance().getResources()
                    .getString(R.string.network_is_setting))
                    .setPositiveButton(BaseApplication.getInstance().getResources()
                            .getString(R.string.set_title), new OpenSettingsClickListener(errorStatus, activity));
            builder.setNegativeButton(BaseApplication.getInstance().getResources()
                    .getString(R.string.cancel), new DismissClickListener());

            TextView title = new TextView(activity);
            title.setText(activity.getString(R.string.prompt));
            title.setTextSize(20.0F);
            title.setTextColor(Color.WHITE);
            title.setGravity(Gravity.CENTER);
            builder.setCustomTitle(title);

            AlertDialog dlg = builder.create();
            dlg.show();
            // Set after show(). Because an AlertDialog dismisses itself after either button, both
            // choices and a back press finish the activity; the settings button does so after it
            // has started the settings screen.
            dlg.setOnDismissListener(new FinishOnDismissListener(activity));
        } catch (Exception e) {
            ChunkedLogger.logException(e);
        }
    }

    /**
     * Builds the same message and title as showNetworkErrorDialog, but the activity is finished
     * only through the buttons and only when finish is true. No dismiss listener is set, so a back
     * press just closes the dialog.
     */
    public static void showNetworkErrorDialogWithFinish(Activity activity, int errorStatus,
            boolean finish) {

        try {

            String message = BaseApplication.getInstance().getResources()
                    .getString(R.string.unusable_network);

            if (errorStatus == -5) {
                message = BaseApplication.getInstance().getResources()
                        .getString(R.string.network_wap);

            } else if (errorStatus == -2) {
                message = BaseApplication.getInstance().getResources()
                        .getString(R.string.network_fail);

            } else if (errorStatus == -3) {
                message = BaseApplication.getInstance().getResources()
                        .getString(R.string.network_unopen);

            } else if (errorStatus == -4) {
                message = BaseApplication.getInstance().getResources()
                        .getString(R.string.network_check_error);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(message + BaseApplication.getInstance().getResources()
                    .getString(R.string.network_is_setting))
                    .setPositiveButton(BaseApplication.getInstance().getResources()
                            .getString(R.string.set_title),
                            new SettingsClickListener(finish, activity, errorStatus));
            builder.setNegativeButton(BaseApplication.getInstance().getResources()
                    .getString(R.string.cancel), new FinishClickListener(finish, activity));

            TextView title = new TextView(activity);
            title.setText(activity.getString(R.string.prompt));
            title.setTextSize(20.0F);
            title.setTextColor(Color.WHITE);
            title.setGravity(Gravity.CENTER);
            builder.setCustomTitle(title);

            AlertDialog dlg = builder.create();
            dlg.show();
        } catch (Exception e) {
            ChunkedLogger.logException(e);
        }
    }

    /**
     * 返回网络状态 1：可用，-1：未连接，-3：无活动网络，-4：检测出错，-5：wap 接入点
     */
    public static int getNetworkStatus(Context context) {

        // Order of checks: no active network gives -3, not connected gives -1, connected with
        // empty extra info gives 1, and otherwise the extra info decides between -5 and 1.
        int nResult;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo == null) {

                nResult = -3;
            } else {
                if (!networkInfo.isConnected()) {
                    nResult = -1;
                } else {
                    if (TextUtils.isEmpty(networkInfo.getExtraInfo())) {
                        nResult = 1;
                    } else {
                        // The match must lie past index 0, e.g. "cmwap" has "wap" at index 2 and
                        // gives -5, while "cmnet" gives 1.
                        if (networkInfo.getExtraInfo().toLowerCase().indexOf("wap") > 0) {

                            nResult = -5;
                        } else {
                            nResult = 1;
                        }
                    }
                }
            }
        } catch (Exception e) {
            ChunkedLogger.logException(e);
            // Any exception, such as a null ConnectivityManager, reports -4, which the dialogs map
            // to their check-error message.
            nResult = -4;
        }
        return nResult;
    }

    public static void showNetworkErrorDialogNoFinish(Activity activity, int errorStatus) {

        // Passing false means neither button finishes the activity.
        showNetworkErrorDialogWithFinish(activity, errorStatus, false);
    }

    /**
     * Returns true if the path already exists or a new empty file was created, after creating
     * missing parent directories first. Returns false for empty input, a failed mkdirs or
     * createNewFile, or a logged IOException.
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public static boolean ensureFileExists(String fullFileName) {

        if (TextUtils.isEmpty(fullFileName)) {

            return false;
        } else {

            File file = new File(fullFileName);
            if (file.exists()) {

                return true;
            } else {
                if (file.isDirectory()) {

                    return file.mkdirs();
                } else {

                    // The parent comes from getParentDirectory and so ends with a slash, e.g.
                    // "/sdcard/a/b.zip" checks "/sdcard/a/".
                    String parentFolder = getParentDirectory(fullFileName);
                    if (new File(parentFolder).exists()) {

                        try {
                            // createNewFile returns false if the file appeared after the exists
                            // check.
                            return file.createNewFile();
                        } catch (IOException e) {
                            ChunkedLogger.logException(e);
                        }
                    } else {
                        if (new File(parentFolder).mkdirs()) {

                            try {
                                return file.createNewFile();
                            } catch (IOException e) {
                                ChunkedLogger.logException(e);
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 检测网络的正常可用性
     */
    public static boolean isNetworkAvailable(Context context) {

        // Status 1 and the wap status -5 both count as available; -1, -3 and -4 do not.
        int status = getNetworkStatus(context);
        return status == 1 || status == -5;
    }

    public static String getNetworkTypeName(Context context) {

        // Stays empty when there is no connected active network, and is reset to empty on any
        // exception.
        String typeName = "";
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo != null && networkInfo.isConnected()) {
                // A type name containing "wifi" in any case wins before extra info is read.
                if (networkInfo.getTypeName().toLowerCase().contains("wifi")) {
                    typeName = "wifi";
                } else if (networkInfo.getExtraInfo() != null) {
                    typeName = networkInfo.getExtraInfo().toLowerCase();
                    // Checks run in this order, so "3gwap" maps to "3g", "cmnet" to "net" and
                    // "cmwap" to "wap". Extra info matching none of them is returned lowercased as
                    // is.
                    if (typeName.contains("3g")) {

                        typeName = "3g";
                    } else if (typeName.contains("net")) {

                        typeName = "net";
                    } else if (typeName.contains("wap")) {

                        typeName = "wap";
                    }
                } else {
                    // A connected non-WIFI network with no extra info.
                    typeName = "other";
                }
            }
        } catch (Exception e) {
            ChunkedLogger.logException(e);
            typeName = "";
        }
        return typeName;
    }

}
