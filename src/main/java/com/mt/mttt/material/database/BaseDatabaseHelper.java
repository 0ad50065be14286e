package com.mt.mttt.material.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.util.FileUtils2;
import com.mt.mttt.util.Logger;

import java.io.File;

/**
 * Follows the SQLiteOpenHelper open, create and upgrade flow, but keeps the database file under
 * materialPath on external storage, so nothing opens while storage is not mounted.
 */
public abstract class BaseDatabaseHelper {

	private static final String TAG = SQLiteOpenHelper.class.getSimpleName();

	/**
	 * 表的存放路径
	 * */
	public static String materialPath = "/sdcard/MTTT/.database/";
	/**
	 * 打开的数据库对象
	 * */
	private SQLiteDatabase database = null;
	/**
	 * 当前是否是打开的状态
	 * */
	private boolean isOpening = false;
	/**
	 * 打开数据库表的名称 如果为null，则在内存中打开一个数据库
	 * */
	private final String name;

	private final SQLiteDatabase.CursorFactory factory;

	/**
	 * 打开的数据库版本 整型
	 * */
	private final int version;

	public BaseDatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		// Versions below 1 are rejected because 0 marks a newly created database and triggers
		// onCreate.
		if (version < 1) {
			throw new IllegalArgumentException("Version must be >= 1, was "
					+ version);
		}
		// 首先得到缓存路径
		AppEnvironment.initCacheDir(context);
		// 将原有的素材文件夹移动到新的路径中
		File oldMaterialPath = new File(AppEnvironment.cacheDir);
		Logger.log(TAG, "oldMaterialPath = " + oldMaterialPath);
		// Runs on every construction while the old cache folder still exists; that folder is
		// deleted only after a successful rename.
		if (oldMaterialPath.exists()) {
			File newMaterialPath = new File(AppEnvironment.getMaterialDir());
			if (!newMaterialPath.exists()) {
				newMaterialPath.mkdirs();
			}
			if (oldMaterialPath.renameTo(newMaterialPath)) {
				FileUtils2.deleteRecursively(oldMaterialPath);
				Logger.log(TAG, "oldMaterialPath renameTo newPath = "
						+ newMaterialPath);
			}
		}
		String path = Environment.getExternalStorageDirectory() + "/Android/data/com.mt.mttt/material/";
		if (path == null) {
			materialPath = "/sdcard/Android/data/com.mt.mttt/material/";
		} else {
			materialPath = path;
		}
		this.name = name;
		this.factory = factory;
		this.version = version;
	}

	/**
	 * materialPath is created only when storage is mounted; the returned File is never null.
	 */
	private File getMaterialFile(String fileName) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File file = new File(materialPath);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		return new File(materialPath + fileName);
	}
	
	/**
	 * Create and/or open a database that will be used for reading and writing.
	 * The first time this is called, the database will be opened and
	 * {@link #onCreate}, {@link #onUpgrade} and/or {@link #onOpen} will be
	 * called.
	 * 
	 * <p>
	 * Once opened successfully, the database is cached, so you can call this
	 * method every time you need to write to the database. Returns null when
	 * external storage is not mounted.
	 * </p>
	 * */
	public synchronized SQLiteDatabase getWritableDatabase() {

		// The cached handle is reused only while it is open and writable; otherwise the database
		// is reopened.
		if (database != null && database.isOpen() && !database.isReadOnly()) {
			// return cached writable database
			return database;
		}

		// Stops onCreate, onUpgrade or onOpen from calling back into this method while the
		// database is being opened.
		if (isOpening) {
			throw new IllegalStateException(
					"getWritableDatabase called recursively");
		}

		SQLiteDatabase db = null;
		boolean success = false;
		// When storage is not mounted nothing is opened and null is returned; DatabaseProvider
		// checks for this.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				isOpening = true;
				// A null name opens a temporary in-memory database.
				if (name == null) {
					db = SQLiteDatabase.create(null);
				} else {
					File file = getMaterialFile(name);
					if (file != null) {
						db = SQLiteDatabase.openOrCreateDatabase(file,
								factory);
					} else {
						return null;
					}
				}
				int version = db.getVersion();

				Logger.info("getWritableDatabase version = " + version
						+ " mNewVersion = " + this.version);

				// Create or upgrade and the version bump share one transaction, so if either
				// throws, the stored version stays unchanged and the step runs again on the next
				// open.
				if (version != this.version) {
					db.beginTransaction();
					try {
						// oldVersion = 0, means the database is created and
						// opened now.
						if (version == 0) {
							onCreate(db);
						} else {
							if (version > this.version) {
								Log.w(TAG,
										"Can't downgrade read-only database from version "
												+ version + " to "
												+ this.version + ": "
												+ db.getPath());
							}

							onUpgrade(db, version, this.version);
						}
						db.setVersion(this.version);
						db.setTransactionSuccessful();
					} finally {
						db.endTransaction();
					}
				}

				onOpen(db);
				success = true;
				return db;
			} finally {
				isOpening = false;
				if (success) {
					// replace the previously cached database with the new one
					if (database != null) {
						try {
							database.close();
						} catch (Exception e) {
						}
					}
					database = db;
				} else if (db != null) {
					db.close();
				}
			}
		}
		return db;
	}

	/**
	 * Called when the database is created for the first time. This is where the
	 * creation of tables and the initial population of the tables should
	 * happen.
	 * 
	 * @param db
	 *            The database.
	 */
	public abstract void onCreate(SQLiteDatabase db);

	/**
	 * Called when the database needs to be upgraded. The implementation should
	 * use this method to drop tables, add tables, or do anything else it needs
	 * to upgrade to the new schema version.
	 * 
	 * This method executes within a transaction. If an exception is thrown, all
	 * changes will automatically be rolled back.
	 * 
	 * @param db
	 *            The database.
	 * @param oldVersion
	 *            The old database version.
	 * @param newVersion
	 *            The new database version.
	 */
	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion);

	/**
	 * Called when the database has been opened.
	 * <p>
	 * 
	 * @param db
	 *            The database.
	 */
	public void onOpen(SQLiteDatabase db) {
	}

}
