/*
 * Static helpers for the ad code: cached app and device values (version code, MAC address, device
 * id), a package check, a native string encoder, URL query joining, saving and loading Java
 * objects to files, and file-name utilities. Each cached value is kept in a static field for the
 * life of the process once a usable one is found.
 */
package com.renvozo.ad;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mt.image.JNI;
import com.mt.mttt.app.AppConfig;
import com.mt.mttt.util.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.LineNumberReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.ArrayList;

public class AdUtils {
	private static int cachedVersionCode = 0;
	private static String cachedMacAddress = null;
	private static String cachedDeviceId = null;
	
	private static JNI jniHelper = null;
	static {
		System.loadLibrary("android-image");
		jniHelper = new JNI();
	}
	public static int getVersionCode(Context context) {
		// Caches only a positive value. With a null context or a failed lookup it returns the
		// cached value, which is 0 until one is found.
		if(cachedVersionCode <= 0 && context != null) {
			PackageManager manager = context.getPackageManager();
			try {
				PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
				cachedVersionCode = info.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				Logger.log("mtAd", "AdTools getVersionCode failed");
			}
		}
		return cachedVersionCode;
	}
	/**
	 * Returns 1 if the package manager knows packageName and 0 otherwise, as an int rather than a
	 * boolean.
	 */
	public static int isPackageInstalled(Context context, String packageName) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (packageInfo != null) {
			return 1;
		} else {
			return 0;
		}
	}
	public static String encodeDes(String key) {
		// Passes the string to the native helper with key index 1 and returns its result
		// unchanged.
		String returnKey = jniHelper.DesEncodeWithKeyIndex(key, 1);
		return returnKey;
	}
	public static String appendQuery(String url, String query) {
		if (url.contains("?")) {
			if (!url.endsWith("&")) {
				return url + "&" + query;
			} else {
				return url + query;
			}
		} else {
			if (!url.endsWith("?")) {
				return url + "?" + query;
			} else {
				return url + query;
			}
		}
	}
	/**
	 * 保存对象
	 * 
	 * @param ser
	 *            保存到本地的对象
	 * @param path
	 *            保存的文件路径
	 * @return 是否保存成功
	 */
	public static boolean saveObject(Serializable ser, String path) {
		boolean isSuccess = false;
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			File targetFile = new File(path);
			// Only the file is created, not its parent directories. A missing parent throws, is
			// logged, and the method returns false. An existing file is truncated when
			// FileOutputStream opens it.
			if (!targetFile.exists()) {
				targetFile.createNewFile();
			}
			fos = new FileOutputStream(targetFile);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(ser);
			oos.flush();
			// Set only after writeObject and flush have both succeeded.
			isSuccess = true;
		} catch (Exception e) {
			Logger.logException(e);
		} finally {
			closeQuietly(oos);
			closeQuietly(fos);
		}
		return isSuccess;
	}
	/**
	 * 读取对象
	 * 
	 * @param path
	 *            文件路径
	 * @return 读取的对象，文件不存在或读取失败时为 null
	 */
	public static Serializable loadObject(String path) {
		Serializable ser = null;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			File targetFile = new File(path);
			// A missing file returns null without logging, the same result the caller gets from a
			// failed read.
			if (!targetFile.exists()) {
				return ser;
			}
			fis = new FileInputStream(targetFile);
			ois = new ObjectInputStream(fis) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					// Only the saved ad's own classes (this package) and their lists are read back.
					if (!desc.getName().startsWith(AdUtils.class.getPackage().getName() + ".")
							&& !desc.getName().equals(ArrayList.class.getName())) {
						// Any other descriptor, such as a boxed number or an array held in a
						// field, throws InvalidClassException. The catch below logs it, and the
						// method returns null.
						throw new InvalidClassException(desc.getName(), "unexpected class in saved ad");
					}
					return super.resolveClass(desc);
				}
			};
			ser = (Serializable) ois.readObject();
		} catch (Exception e) {
			Logger.logException(e);
		} finally {
			closeQuietly(ois);
			closeQuietly(fis);
		}
		return ser;
	}
	public static String getChannelName(Context context) {
		return AppConfig.getChannelId(context.getResources());
	}
	public static String uniqueFileName(String parentPath, String fileName) {
		// Tries fileName, then the name with _1, _2 and so on inserted before the extension. Each
		// try starts from the original name, so suffixes don't stack: with ad.png and ad_1.png
		// present it returns ad_2.png. It returns only the name, and parentPath must end with a
		// separator.
		File file = new File(parentPath + fileName);
		int i = 1;
		String candidate = fileName;
		while (file.exists()) {
			candidate = insertSuffixBeforeExt(fileName, "_" + i);
			file = new File(parentPath + candidate);
			i++;
		}
		return candidate;
	}
	public static String getMacAddress(Context context) {
		// A non-empty cached value skips both lookups. A null or empty one retries them on every
		// call.
		if (TextUtils.isEmpty(cachedMacAddress)) {
			WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (wifiMgr != null) {
				WifiInfo info = wifiMgr.getConnectionInfo();
				if (info != null) {
					cachedMacAddress = info.getMacAddress();
				}
			}
			// WifiManager 取不到时从系统文件读取
			if (TextUtils.isEmpty(cachedMacAddress)) {
				Process pp = null;
				LineNumberReader input = null;
				try {
					// The fallback reads the first line of the wlan0 address file through a shell.
					// An IOException is swallowed and the cache stays empty, so the method can
					// return null or an empty string.
					pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
					InputStreamReader ir = new InputStreamReader(pp.getInputStream());
					input = new LineNumberReader(ir);

					String line = "";
					while (line != null) {
						line = input.readLine();
						if (line != null) {
							cachedMacAddress = line.trim();
							break;
						}
					}
					Logger.log("mtAd", "Runtime mac=" + cachedMacAddress);
				} catch (IOException ex) {
				} finally {
					closeQuietly(input);
					if (pp != null) {
						// The process is destroyed whether or not a line was read.
						pp.destroy();
					}
				}
			}
		}
		return cachedMacAddress;
	}
	/**
	 * 在扩展名前追加字符
	 * 
	 * @param fileName
	 * @param suffix
	 * @return
	 */
	public static String insertSuffixBeforeExt(String fileName, String suffix) {
		// Examples: photo.jpg with _1 gives photo_1.jpg, and a.b.c gives a.b_1.c. README and
		// .hidden have no dot past the first character, so the suffix goes at the end, as in
		// README_1.
		String baseName = getBaseName(fileName);
		if (baseName == null) {
			return fileName + suffix;
		}
		baseName += suffix;
		return baseName + "." + getExtension(fileName);
	}
	/**
	 * 删除文件
	 * 
	 * @param fileName
	 */
	public static void deleteFile(String fileName) {
		try {
			File targetFile = new File(fileName);
			if (targetFile.exists()) {
				targetFile.delete();
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	/**
	 * 获取设备ID
	 * 
	 * @param context
	 * @return
	 */
	public static String getDeviceId2(Context context) {
		if (TextUtils.isEmpty(cachedDeviceId)) {
			// Cached after the first non-empty result. Any exception from the TelephonyManager
			// call reaches the caller.
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			cachedDeviceId = manager.getDeviceId();
		}
		return cachedDeviceId;
	}
	/**
	 * 得到主文件名
	 * 
	 * @param fileName
	 * @return
	 */
	public static String getBaseName(String fileName) {
		if (fileName == null || "".equals(fileName))
			return null;
		int index = fileName.lastIndexOf(".");
		// A dot at index 0 counts as no extension, so .hidden yields null here and in
		// getExtension.
		if (index > 0) {
			return fileName.substring(0, index);
		} else {
			return null;
		}
	}
	/**
	 * 得到扩展名
	 * 
	 * @param fileName
	 * @return
	 */
	public static String getExtension(String fileName) {
		if (fileName == null || "".equals(fileName))
			return null;
		int index = fileName.lastIndexOf(".");
		// For name. the extension is the empty string, not null. For a.tar.gz it is gz.
		if (index > 0 && index + 1 <= fileName.length()) {
			return fileName.substring(index + 1, fileName.length());
		} else
			return null;
	}

	/**
	 * Ignores a null argument and any IOException from close, so it can be called in finally
	 * blocks for streams that were never opened.
	 */
	static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
