/*
 * Keeps two content-provider tables, themes and materials, in step with the app's material files
 * on disk. Cursor rows become MaterialThemeEntity or MaterialRecord objects through the cursorTo*
 * readers, and objects go back as ContentValues through themeToValues and materialToValues.
 * Several materials columns are crossed over to differently named record fields, and the readers
 * and writers must keep the same pairing. Imports unzip a package into the material directory,
 * parse its materials.xml with MaterialXmlParser and insert the records in one provider batch.
 * Single-row updates and deletes go straight through the ContentResolver with hand-built where
 * clauses.
 */
package com.mt.mttt.material.database.access;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import com.mt.core.BitmapConfig;
import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.material.database.MaterialRecord;
import com.mt.mttt.material.database.MaterialThemeEntity;
import com.mt.mttt.util.AppPreferences;
import com.mt.mttt.util.Logger;
import com.mt.mttt.util.ZipExtractor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MaterialEntityManager {

	private Context context;
	private ContentResolver resolver;
	/**
	 * Both table URIs sit under the same provider authority that applyBatch passes to the
	 * resolver.
	 */
	private Uri themeUri=Uri.parse("content://com.mt.mttt.provider.database/name/material_theme");
	private Uri materialUri=Uri.parse("content://com.mt.mttt.provider.database/name/material");
	
	public MaterialEntityManager(Context context){
		this.context=context;
		resolver=this.context.getContentResolver();
	}
	
	/**
	 * Runs the selection on the themes table in provider order; any null cursor yields an empty
	 * list.
	 */
	public List<MaterialThemeEntity> queryThemesBySelection(String selection){
		List<MaterialThemeEntity> list=new ArrayList<MaterialThemeEntity>();
		if(resolver == null)
			resolver = context.getContentResolver();

		Cursor cursor=resolver.query(themeUri, null, selection,null, null);
		list=cursorToThemes(cursor);
		return list;
	}
	
	/***
	 * 按条件查询主题
	 * 
	 * @return 主题List
	 */
	public List<MaterialThemeEntity> queryThemes(String selection, String orderBy) {
		List<MaterialThemeEntity> list=new ArrayList<MaterialThemeEntity>();
		if(resolver == null)
			resolver = context.getContentResolver();

		// A null orderBy leaves row order to the provider.
		Cursor cursor=resolver.query(themeUri, null, selection,null, orderBy);
		list=cursorToThemes(cursor);
		return list;
	}
	
	public List<MaterialRecord> queryMaterials(String selection, boolean bSort) {
		List<MaterialRecord> list=new ArrayList<MaterialRecord>();
		if(resolver == null)
			resolver = context.getContentResolver();
		
		String orderBy = null;
		// Rows are sorted by "is_online DESC", so with 0/1 values online materials come before
		// offline ones.
		if(bSort)
			orderBy = "is_online DESC";
		
		Cursor cursor=resolver.query(materialUri, null, selection, null, orderBy);
		list=cursorToMaterials(cursor);
		return list;
	}
	
	/**
	 * Reads every row into a MaterialRecord and closes the cursor. Columns missing from the
	 * projection (index -1) leave the record's defaults. The column-to-field pairing is crossed:
	 * material_type goes to path, path to thumbnailPath, thumbnail_path to materialType, is_show
	 * to isShowTheme and is_show_theme to isShow. materialToValues reverses exactly this pairing.
	 */
	private List<MaterialRecord> cursorToMaterials(Cursor cursor){
		List<MaterialRecord> list=new ArrayList<MaterialRecord>();
		
		if (cursor != null) {
			
			MaterialRecord material;
		
			int id_id=cursor.getColumnIndex("_id");
			int id_name=cursor.getColumnIndex("material_type");
			int id_path=cursor.getColumnIndex("path");
			int id_thumbnailPath = cursor.getColumnIndex("thumbnail_path");
			int id_themeId = cursor.getColumnIndex("theme_id");
			int id_isOnline = cursor.getColumnIndex("is_online");
			int id_isShow = cursor.getColumnIndex("is_show");
			int id_isShowTheme = cursor.getColumnIndex("is_show_theme");
			
			// cacheDir must be set before the loop, because both path rewrites below test against
			// it.
			AppEnvironment.initCacheDir();
			
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				
				material=new MaterialRecord();
				
				if (id_id != -1) {
					material.setMaterialId(cursor.getInt(id_id));
				}
				if (id_name != -1) { 
					material.setPath(cursor.getString(id_name));
				}
				// The "path" column is read before "thumbnail_path" because the rewrite below
				// passes the already rewritten value back to updateMaterialPaths.
				if (id_path != -1) { 
					String path = cursor.getString(id_path);
					if (!TextUtils.isEmpty(path) && path.contains(AppEnvironment.cacheDir))//存放外部路径
						path = path.replace(AppEnvironment.cacheDir, AppEnvironment.getMaterialDir());
					material.setThumbnailPath(path);
				}
				if (id_thumbnailPath != -1) { 
					String path = cursor.getString(id_thumbnailPath);
					// A stored thumbnail path under the old cache directory is moved to the
					// material directory and saved back. The row is matched by its old
					// thumbnail_path, and both the path and thumbnail_path columns get their new
					// values. Without this write, the path column change would exist only in
					// memory.
					if (!TextUtils.isEmpty(path) && path.contains(AppEnvironment.cacheDir)) {
						String newPath = path.replace(AppEnvironment.cacheDir, AppEnvironment.getMaterialDir());
						updateMaterialPaths(path, material.getThumbnailPath(), newPath);
						path = newPath;
					}
					material.setMaterialType(path);
				}
				if (id_themeId != -1) {
					material.setThemeId(cursor.getInt(id_themeId));
				}
				if (id_isOnline != -1) {
					material.setIsOnline(cursor.getInt(id_isOnline));
				}
				if (id_isShow != -1) {
					material.setIsShowTheme(cursor.getInt(id_isShow));
				}
				if (id_isShowTheme != -1) {
					material.setIsShow(cursor.getInt(id_isShowTheme));
				}
				
				list.add(material);
			}
			// An empty cursor skips the loop and is still closed.
			cursor.close();
		}
		return list;
	}
	
	/***
	 * 批量执行更新、删除及插入操作
	 * @param operations
	 */
	private boolean applyBatch(ArrayList<ContentProviderOperation> operations) {
		// Only RemoteException, OperationApplicationException and SQLiteException become a false
		// return; any other exception reaches the caller.
		if(resolver == null)
			resolver = context.getContentResolver();
		try {
			resolver.applyBatch("com.mt.mttt.provider.database", operations);
			return true;
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Copies each theme row into a MaterialThemeEntity with a fixed column mapping, skipping
	 * columns absent from the cursor, then closes the cursor.
	 */
	private List<MaterialThemeEntity> cursorToThemes(Cursor cursor){
		List<MaterialThemeEntity> list=new ArrayList<MaterialThemeEntity>();
		
		if (cursor != null) {
			
			MaterialThemeEntity theme;

			int name_name = cursor.getColumnIndex("name");
			int id_newTheme = cursor.getColumnIndex("new_theme");
			int id_previewUrl = cursor.getColumnIndex("preview_url");
			int id_themeId = cursor.getColumnIndex("theme_id");
			int id_thumbnailUrl = cursor.getColumnIndex("thumbnail_url");
			int id_topThumbnailUrl = cursor.getColumnIndex("top_thumbnail_url");
			int id_topWeight = cursor.getColumnIndex("top_weight");
			int id_updateTime = cursor.getColumnIndex("update_time");
			int id_zipSize = cursor.getColumnIndex("zip_size");
			int id_zipUrl = cursor.getColumnIndex("zip_url");
			int id_downloadState = cursor.getColumnIndex("download_state");
			int id_materialCount = cursor.getColumnIndex("material_count");
			int id_isShow = cursor.getColumnIndex("is_show");
			int id_isAd = cursor.getColumnIndex("is_ad");
			
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				
				theme=new MaterialThemeEntity();
				
				if (id_newTheme != -1) {
					theme.setNewTheme(cursor.getInt(id_newTheme));
				}
	
				if (name_name != -1) {
					theme.setName(cursor.getString(name_name));
				}
	
				if (id_previewUrl != -1) {
					theme.setPreviewUrl(cursor.getString(id_previewUrl));
				}

				if (id_themeId != -1) {
					theme.setThemeId(cursor.getInt(id_themeId));
				}
	
				if (id_thumbnailUrl != -1) {
					theme.setThumbnailUrl(cursor.getString(id_thumbnailUrl));
				}

				if (id_topThumbnailUrl != -1) {
					theme.setTopThumbnailUrl(cursor.getString(id_topThumbnailUrl));
				}

				if (id_topWeight != -1) {
					theme.setTopWeight(cursor.getInt(id_topWeight));
				}

				if (id_updateTime != -1) {
					theme.setUpdateTime(cursor.getString(id_updateTime));
				}

				if (id_zipSize != -1) {
					theme.setZipSize(cursor.getInt(id_zipSize));
				}
	
				if (id_zipUrl != -1) {
					theme.setZipUrl(cursor.getString(id_zipUrl));
				}
	
				if (id_downloadState != -1) {
					theme.setDownloadState(cursor.getInt(id_downloadState));
				}
	
				if (id_materialCount != -1) {
					theme.setMaterialCount(cursor.getInt(id_materialCount));
				}
	
				// The is_show column fills isShowTheme; themeToValues writes the same field back
				// to is_show.
				if (id_isShow != -1) {
					theme.setIsShowTheme(cursor.getInt(id_isShow));
				}
				
				if (id_isAd != -1) {
					theme.setIsAd(cursor.getInt(id_isAd));
				}
				
				list.add(theme);
			}
			cursor.close();
		}
		return list;
	}
	
	/**
	 * Returns the first run of digits in src, or "" if there is none; for "theme12_v3" that is
	 * "12".
	 */
	private String extractDigits(String src) {
	    String digits = "";               
	    Pattern pattern = Pattern.compile("\\d+");
	    Matcher matcher = pattern.matcher(src);               
	    if (matcher.find()) {
	        digits = matcher.group(0);
	    }
	    
	    return digits;
	}
	
	/**
	 * Column names here must match those read in cursorToThemes, or a theme will not round-trip.
	 */
	public ContentValues themeToValues(MaterialThemeEntity theme) {
		ContentValues cv = new ContentValues();
		cv.put("name", theme.getName());
		cv.put("new_theme", theme.getNewTheme());
		cv.put("preview_url", theme.getPreviewUrl());
		cv.put("theme_id", theme.getThemeId());
		cv.put("thumbnail_url", theme.getThumbnailUrl());
		cv.put("top_thumbnail_url", theme.getTopThumbnailUrl());
		cv.put("top_weight", theme.getTopWeight());
		cv.put("update_time", theme.getUpdateTime());
		cv.put("zip_size", theme.getZipSize());
		cv.put("zip_url", theme.getZipUrl());
		cv.put("download_state", theme.getDownloadState());
		cv.put("material_count", theme.getMaterialCount());
		cv.put("is_show", theme.getIsShowTheme());
		cv.put("is_ad", theme.getIsAd());
		
		return cv;
	}
	
	/**
	 * Mirrors the crossed mapping in cursorToMaterials. No _id is written, so every insert gets a
	 * fresh row id.
	 */
	private ContentValues materialToValues(MaterialRecord m) {
		ContentValues cv = new ContentValues();
		cv.put("theme_id", m.getThemeId());
		cv.put("path", m.getThumbnailPath());
		cv.put("thumbnail_path", m.getMaterialType());
		cv.put("material_type", m.getPath());
		cv.put("is_online", m.getIsOnline());
		cv.put("is_show", m.getIsShowTheme());
		cv.put("is_show_theme", m.getIsShow());
		
		return cv;
	}
	
	/**
	 * A delete with no selection clears every row of the themes table in a single batch.
	 */
	public boolean deleteAllThemes() {
		
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();  
	    
		//执行删除操作  
	    ContentProviderOperation op = ContentProviderOperation.newDelete(themeUri).build();  
	    operations.add(op);
		  
	    if (applyBatch(operations))
	    	return true;
	    else
	    	return false;
	}
	
	/**
	 * Deletes every material whose is_online equals the argument and returns true whatever the row
	 * count.
	 */
	public boolean deleteOnlineMaterials(int isOnline) {
		if(resolver == null)
			resolver = context.getContentResolver();
		String whereClause = "(is_online=" + isOnline + ")";
		resolver.delete(materialUri, whereClause, null);
		return true;
	}
	
	/**
	 * Deletes the theme's materials, then resets the theme row. The two calls that follow have
	 * their results ignored, so this always returns true.
	 */
	public boolean removeTheme(int theme_id) {
		
		if(resolver == null)
			resolver = context.getContentResolver();
		String whereClause = "(theme_id=" + theme_id + ")";
		resolver.delete(materialUri, whereClause, null);
		
		// Sets download_state to 0 and stamps update_time.
		this.updateThemeDownloadState(theme_id, 0);
		// Clears is_show and is_ad on the theme. Its material rows are already deleted, so the
		// material-side part of setThemeShow finds nothing to update.
		this.setThemeShow(theme_id, 0);
		return true;
	}
	
	/**
	 * Every theme becomes one insert in a single batch; an empty list sends an empty batch.
	 */
	public boolean insertThemes(List<MaterialThemeEntity>  list) {
		
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();  
	    
	    for(MaterialThemeEntity t : list) {
	    	ContentValues values = themeToValues(t);  
			ContentProviderOperation op = ContentProviderOperation.newInsert(themeUri).withValues(values).build();  
		    operations.add(op);
	    }
		  
	    if (applyBatch(operations))
	    	return true;
	    else
	    	return false;
	}
	
	public boolean insertTheme(MaterialThemeEntity t) {
		
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();  
		
		ContentValues values = themeToValues(t);  
		ContentProviderOperation op = ContentProviderOperation.newInsert(themeUri).withValues(values).build();  
	    operations.add(op);
	    
	    if (applyBatch(operations))
	    	return true;
	    else
	    	return false;
	}

	/**
	 * 更新本地主题的下载状态及更新时间
	 * 
	 * @param themeId
	 * @param downState
	 */
	public boolean updateThemeDownloadState(int themeId, int downState) {
		// Returns true only when at least one theme row with this theme_id was updated.
		ContentValues contentValues = new ContentValues();
		
		contentValues.put("download_state", downState);
		// update_time is stored as a 14-digit local-time string, so string order matches time
		// order.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date();
		contentValues.put("update_time", format.format(date));
		
		long result = resolver.update(themeUri, contentValues,
				"theme_id = '" + themeId
						+ "'", null);
		
		if (result > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Unlike updateThemeDownloadState, this leaves update_time untouched.
	 */
	public boolean updateThemeStatus(int themeId, int downState, int newTheme) {
		ContentValues contentValues = new ContentValues();
		
		contentValues.put("download_state", downState);
		contentValues.put("new_theme", newTheme);
		
		long result = resolver.update(themeUri, contentValues,
				"theme_id = '" + themeId
						+ "'", null);
		
		if (result > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean setThemeNew(int themeId, int newTheme) {
		ContentValues contentValues = new ContentValues();
		
		contentValues.put("new_theme", newTheme);
		
		long result = resolver.update(themeUri, contentValues,
				"theme_id = '" + themeId
						+ "'", null);
		
		if (result > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Loads every material of the theme only to test whether the list is empty.
	 */
	public boolean hasMaterials(int themeId) {
		List<MaterialRecord> list = queryMaterials("( theme_id=" + themeId + ")", false);
		
		if (list == null || list.size() == 0) {
			return false;
		}
		
		return true;
	}
	
	public boolean deleteMaterialsByPath(String thumbPath) {
		if(resolver == null)
			resolver = context.getContentResolver();
		// 单引号转义，避免路径破坏SQL语句
		String whereClause = "(path like '%" + String.valueOf(thumbPath).replace("'", "''") + "%')";
		// LIKE with '%' on both sides matches any row whose path contains the argument, so '%' or
		// '_' inside it also act as wildcards. The method returns true whatever number of rows was
		// deleted.
		resolver.delete(materialUri, whereClause, null);
		return true;
	}
	
	/**
	 * Matches thumbnail_path exactly; the value lands in the is_show column, which reads back as
	 * isShowTheme.
	 */
	public boolean setMaterialShowByThumbnail(String thumbnailPath, int isShow) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("is_show", isShow);
		
		long result = resolver.update(materialUri, contentValues,
				"thumbnail_path = '" + String.valueOf(thumbnailPath).replace("'", "''")
						+ "'", null);
		
		if (result > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Rows are selected by exact thumbnail_path equal to originalThmbPath. thmbPath is written to
	 * the "path" column and materialPath to "thumbnail_path". The method returns true if at least
	 * one row changed.
	 */
	public boolean updateMaterialPaths(String originalThmbPath, String thmbPath, String materialPath) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("path", thmbPath);
		contentValues.put("thumbnail_path", materialPath);
		
		long result = resolver.update(materialUri, contentValues,
				"thumbnail_path = '" + String.valueOf(originalThmbPath).replace("'", "''")
						+ "'", null);
		
		if (result > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Synchronized, so two imports on the same instance cannot unzip or insert at the same time.
	 * Returns false if the zip is missing, fails to unzip or fails to parse, or if the insert
	 * batch fails. A missing materials.xml after unzipping throws FileNotFoundException to the
	 * caller.
	 */
	public synchronized boolean importDownloadedZip(String zipPath) throws FileNotFoundException {
		
		ZipExtractor zip = new ZipExtractor();
		File zipFile = new File(zipPath);
		boolean isSucess = false;
		if (zipFile.exists()) {
			// The end index is one before the last '.', so the character just before it is dropped
			// too. "/dl/theme12_.zip" gives "theme12". A path with no '.' makes substring throw.
			String fileName = zipPath.substring(zipPath.lastIndexOf("/") + 1, zipPath.lastIndexOf(".") - 1);
			String destPath = AppEnvironment.getMaterialDir() + "/" + fileName + "/";
			
			File destFile = new File(destPath);
			if (!destFile.exists()) {
				destFile.mkdirs();
			}
			
			boolean isSucessUnzip = zip.unzip(new FileInputStream(zipFile), destPath);
			Logger.info("buildDatabaseByDownloadResource =======  isSucessUnzip " + isSucessUnzip);
			if (isSucessUnzip) {
				// The zip is deleted only after a successful unzip, so a failed one stays in
				// place.
				zipFile.delete();
				
				MaterialXmlParser xmlParse = new MaterialXmlParser();
				File xmlFile = new File(destPath + "materials.xml");
				InputStream is = new FileInputStream(xmlFile);
				
				List<MaterialRecord> list = new ArrayList<MaterialRecord>();
				
				try {
					// Records are marked online (1), their file names get destPath as a prefix,
					// and the theme id is the first digits of the folder name. An empty digit
					// string makes parseInt throw, and the catch below turns that into a false
					// return.
					list = xmlParse.parseMaterials(is, 1, destPath, Integer.parseInt(extractDigits(fileName)));
					is.close();
				} catch (Exception e) {
					try {
						is.close();
					} catch (IOException e1) {
					}
					return isSucess;
				}
				
				// The materials are inserted in the reverse of their XML order.
				Collections.reverse(list);
				
				if (insertMaterials(list))
					isSucess = true;
				else
					isSucess = false;
			}
		}
		
		return isSucess;
	}
	
	/**
	 * All materials go into one insert batch; the result is applyBatch's.
	 */
	public boolean insertMaterials(List<MaterialRecord> list) {
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		
		for (MaterialRecord m : list) {
			ContentValues values = materialToValues(m);
			ContentProviderOperation op = ContentProviderOperation.newInsert(materialUri).withValues(values).build();  
		    operations.add(op);
		}
		
		if (applyBatch(operations))
	    	return true;
	    else
	    	return false;
	}
	
	/**
	 * Rebuilds the offline (is_online=0) materials from the bundled assets. It clears the files
	 * directly in the material folder, then unzips material.zip there and parses materials.xml.
	 * Existing offline rows replace matching XML entries, and everything is reinserted. On success
	 * it sets a preference flag and sends a broadcast.
	 */
	public boolean importBundledMaterials() {
		ZipExtractor zip = new ZipExtractor();
		AssetManager assetManager = context.getAssets();
		boolean isSucess = false;
		List<MaterialRecord> list = new ArrayList<MaterialRecord>();
		
		MaterialXmlParser xmlParse = new MaterialXmlParser();
		
		String outPath = AppEnvironment.getMaterialDir() + "/material/";
		
		// 判断文件是否存在
		File file = new File(outPath);
		Logger.info("======================== material file is exist ==== "  + file.exists());
		
		try {
			// Only the folder's direct children are deleted; the folder itself stays.
			if (file.exists() && file.isDirectory()) {

				File[] fs = file.listFiles();
			
				for (int i = 0; i < fs.length; i++) {
					fs[i].delete();
				}
				Logger.log("MaterialEntityManager", ">>>>delete local file success ");
			}
		} catch (Exception e) {
			Logger.log("MaterialEntityManager", ">>>>delete local file error error = " + e.getMessage());
		}
		
		/** 将assets里的素材包解压到素材目录 */
		InputStream input = null;
		try {
			input = assetManager.open("material.zip");
		} catch (IOException e) {
			Logger.logException(e);
		}
		
		if (zip.unzip(input, outPath)) {
			
			try {
				input.close();
			} catch (IOException e1) {
				return isSucess;
			}
			
			/** 解析assets里的素材xml文件 */
			try {	         
		        input = assetManager.open("materials.xml");
		        // Bundled records are offline (0), use outPath as their prefix and get theme id 0.
		        list = xmlParse.parseMaterials(input, 0, outPath, 0);
		        input.close();
			} catch (Exception e) {
				e.printStackTrace();
				try {
					if (input != null)
						input.close();
				} catch (IOException e1) {
				}
				return isSucess;
			} 
			
			/** 查询数据库中已有的离线素材 */
			List<MaterialRecord> l = queryMaterials("(is_online=0)", false);
			
			// Keyed by getThumbnailPath, which holds the stored "path" column. A LinkedHashMap
			// keeps first-insertion order when a later put replaces a value.
			LinkedHashMap<String, MaterialRecord> map = new LinkedHashMap<String, MaterialRecord>();
			if (list != null && list.size() > 0) {
				
				MaterialRecord record;
				for (int i = 0; i < list.size(); i++) {
					record = list.get(i);
					map.put(record.getThumbnailPath(), record);
					
					// Runs once for each XML record, so every path in
					// BitmapConfig.removedMaterialPaths is LIKE-deleted again on each pass.
					for (int j = 0; BitmapConfig.removedMaterialPaths != null && j < BitmapConfig.removedMaterialPaths.length; j++) {
						deleteMaterialsByPath(BitmapConfig.removedMaterialPaths[j]);
					}
				}
				
				if (l != null && l.size() > 0) {
					for (int i = 0; i < l.size(); i++) {
						record = l.get(i);
						// An existing row with the same path takes the XML entry's place and keeps
						// its show flags. For example, XML [A, B] with a stored B whose is_show is
						// 0 gives A from the XML, then the stored B, in that order.
						if (map.containsKey(record.getThumbnailPath())) {
							map.put(record.getThumbnailPath(), record);
						}
					}
				}
				
				list.clear();
				
				// Bundled materials are inserted in XML order (the pickers rely on it: the first
				// frame is the "no frame" tile). Duplicate paths in the XML leave only the last entry.
				for (String key:map.keySet()) {
					list.add(map.get(key));
				}
				
				// The old offline rows are removed before the merged list is reinserted, so each
				// path appears once.
				deleteOnlineMaterials(0);
			} else {
				// When the XML gives no records, offline rows are still deleted, and an empty list
				// is inserted.
				deleteOnlineMaterials(0);
			}
			
			
			Logger.log(">>>>MaterialEntityManager", ">>>>>material size = " + (list == null ? 0 : list.size()));
			
			if (insertMaterials(list))
				isSucess = true;
			else
				isSucess = false;
			
			// The preference flag and the "com.mt.mttt.dbbuild.action" broadcast are sent only
			// after the insert batch succeeds.
			if (isSucess) {
				AppPreferences.getInstance().setMaterialUpdateV260(true);
				Intent broadCasetIntent = new Intent();  
				broadCasetIntent.setAction("com.mt.mttt.dbbuild.action");  
				context.sendBroadcast(broadCasetIntent);
			}
		}
		
		return isSucess;
	}
	
	/** The frame, sticker and decoration screens rebuild the bundled materials under these names. */
	public boolean download() {
		return importBundledMaterials();
	}

	/**
	 * Same bundled rebuild as download(); nothing is fetched.
	 */
	public boolean downloadMaterials() {
		return importBundledMaterials();
	}

	/**
	 * Same bundled rebuild as download(); it does not take a zip path.
	 */
	public boolean unzipMaterials() {
		return importBundledMaterials();
	}

	/**
	 * Loads the matching themes only to test whether any exist.
	 */
	public boolean hasThemes(int themeId) {
		List<MaterialThemeEntity> list = queryThemesBySelection("( theme_id=" + themeId + ")");
		
		if (list == null || list.size() == 0) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * is_show and is_ad on the theme row both get the same value, and is_show_theme is copied to
	 * all of the theme's materials. The theme update count is ignored.
	 */
	public boolean setThemeShow(int themeId, int isShow) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("is_show", isShow);
		contentValues.put("is_ad", isShow);
		
		long result = resolver.update(themeUri, contentValues,
				"theme_id = '" + themeId
						+ "'", null);
		ContentValues values = new ContentValues();
		values.put("is_show_theme", isShow);
		long ret = resolver.update(materialUri, values,
				"theme_id = '" + themeId
						+ "'", null);
		
		Logger.log("MaterialEntityManager", ">>>themeId = " + themeId + "   isShow = " + isShow + "  result = " + ret);
		// True only if some material rows changed, so a theme without materials gives false even
		// when its own row was updated.
		if (ret > 0) {
			return true;
		} else {
			return false;
		}
	}
}
