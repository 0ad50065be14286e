/*
 * Checks free space on storage volumes using StatFs, and adds saved images to the system media
 * library with a scanner broadcast or a MediaStore insert. Both space checks count in KB and
 * require 30 × 1024 KB (30 MB), treating any failure as "not enough".
 */
package com.mt.mttt.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;

import java.io.File;

public class StorageUtils {
	
	public static boolean hasEnoughSpace(String path) {
		boolean result = false;
		File file = new File(path);
		// Creates the directory if it is missing. If it cannot be created, the result is false
		// without querying StatFs.
		if(file.exists()||file.mkdirs()) {
			long size = -1;
			try {
				StatFs statfs = new StatFs(file.getPath());
				long blockSize = statfs.getBlockSize();
				long blocks = statfs.getBlockCount();
				long availableBlocks = statfs.getAvailableBlocks();
				// blockSize × availableBlocks is computed in long before dividing by 1024, giving
				// free KB. For example, 4096-byte blocks × 10000 free blocks gives 40000 KB, which
				// is over the 30720 KB threshold.
				size = blockSize * availableBlocks / 1024;
				Logger.info("block大小:"+ blockSize+",block数目:"+ blocks+",总大小:"+ blocks*blockSize/1024+"KB");
				Logger.info("可用的block数目：:"+ availableBlocks+",剩余空间:"+ availableBlocks*blockSize/1024+"KB"); 
			} catch(Exception e) {
				Logger.info("SD卡不可用");
				Logger.logException(e);
			}
			// If StatFs threw, size is still -1, so the result is false.
			if (size > 1024 * 30) {
				result = true;
			} 
		}
		return result;
	}

	public static long getAvailableSpaceKb() {
		// Returns -1 when external storage is not mounted or StatFs fails, so hasAvailableSpace()
		// then reports false.
		long size = -1;
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) { // 判断SDCard是否存在
				File path = Environment.getExternalStorageDirectory(); // 取得SDCard文件路径
				StatFs statfs = new StatFs(path.getPath());
				long blockSize = statfs.getBlockSize();
				long blocks = statfs.getBlockCount();
				long availableBlocks = statfs.getAvailableBlocks();
				size = blockSize * availableBlocks / 1024;
				Logger.info("block大小:"+ blockSize+",block数目:"+ blocks+",总大小:"+ blocks*blockSize/1024+"KB");
				Logger.info("可用的block数目：:"+ availableBlocks+",剩余空间:"+ availableBlocks*blockSize/1024+"KB"); 
			}
		} catch(Exception e) {
			Logger.info("SD卡不可用");
			Logger.logException(e);
		}
		return size;
	}
	
	public static boolean hasAvailableSpace(){
		long availableSpaceKB = getAvailableSpaceKb();
		long requiredSpaceKb=30*1024;
		if(availableSpaceKB<requiredSpaceKb){
			return false;
		}
		return true;
	}
	
	/**
	 * 将新的文件加入到系统媒体库中，使其能在系统相册应用中能显示出来。
	 *
	 * @param filePath 文件的路径
	 */
	public static void scanMediaFile(String filePath, Context context) {
		try {
			Uri uri = Uri.parse("file://" + filePath);
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
			context.sendBroadcast(intent);
		} catch (Exception e) {
			Logger.logException(e);
		}
	}
	
	/**
	 * 保存图片到媒体库
	 * @param filePath 照片路径 
	 * @return 保存的图片在媒体库中的Uri
	 */
	public static Uri insertImageToMediaStore(String filePath, Context context) {
		// The name is the part after the last "/". A path with no slash is used whole, because
		// lastIndexOf gives -1.
		String fileNameWithSuffix = filePath.substring(filePath.lastIndexOf("/") + 1);
		ContentValues localContentValues = new ContentValues();
		localContentValues.put(MediaStore.Images.Media.TITLE, fileNameWithSuffix);
		localContentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileNameWithSuffix);
		localContentValues.put("mime_type", "image/jpg");
		localContentValues.put(MediaStore.Images.Media.DATA, filePath);
		long lastModifyTime = System.currentTimeMillis();
		// DATE_TAKEN is set to the current time, not the file's own modification time.
		localContentValues.put(MediaStore.Images.Media.DATE_TAKEN, lastModifyTime);
		return context.getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, localContentValues);
	}

}
