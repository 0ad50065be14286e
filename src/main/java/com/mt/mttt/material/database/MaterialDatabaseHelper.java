/*
 * Defines the schema of the material and material_theme tables and migrates stored data from
 * version 1 to version 2 for BaseDatabaseHelper. That base class opens "mtttDatabase", inside its
 * own transaction, and calls onCreate on a fresh file or onUpgrade when the stored version
 * differs. The version 1 upgrade adds the new flag columns and then scans the material directory.
 * Each subfolder with more than one entry and a digit in its name is split into a text part and a
 * number. Material rows whose thumbnail path contains that text get the number as theme id and
 * both flags cleared.
 */
package com.mt.mttt.material.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用来存取s素材图集id,素材路径,素材在 服务器端的缩略图路径
 * 
 */
public class MaterialDatabaseHelper extends BaseDatabaseHelper {
	// 各版本如何升级数据库
	// 版本1->版本2：material_theme新增字段is_show、is_ad
	// material新增字段is_show、is_show_theme
	private static final StringBuffer CREATE_MATERIAL_TABLE = new StringBuffer()
			.append("create table if not exists ")
			.append("material").append(" ( ")
			.append("_id")
			.append(" integer primary key autoincrement, ")
			.append("theme_id")
			.append(" integer not null, ")
			.append("is_online")
			.append(" integer not null, ")
			.append("path")
			.append(" text null, ")
			.append("thumbnail_path")
			.append(" text null, ")
			.append("material_type")
			.append(" text null, ")
			.append("is_show")
			.append(" integer not null, ")
			.append("is_show_theme")
			.append(" integer not null ").append(");");

	/**
	 * Unlike in material, _id here has no autoincrement, and the columns from new_theme on allow
	 * null.
	 */
	private static final StringBuffer CREATE_MATERIAL_THEME_TABLE = new StringBuffer()
			.append("create table if not exists ")
			.append("material_theme")
			.append(" ( ")
			.append("_id")
			.append(" integer primary key , ")
			.append("theme_id")
			.append(" integer not null, ")
			.append("name")
			.append(" text not null, ")
			.append("thumbnail_url")
			.append(" text null, ")
			.append("top_thumbnail_url")
			.append(" text null, ")
			.append("preview_url")
			.append(" text null, ")
			.append("zip_url")
			.append(" text null, ")
			.append("update_time")
			.append(" text null, ")
			.append("zip_size")
			.append(" integer not null, ")
			.append("top_weight")
			.append(" integer not null, ")
			.append("new_theme")
			.append(" integer, ")
			.append("download_state")
			.append(" integer, ")
			.append("material_count")
			.append(" integer, ")
			.append("is_show")
			.append(" integer, ")
			.append("is_ad")
			.append(" integer ").append(");");

	private Context context = null;

	public MaterialDatabaseHelper(Context context) {
		// BaseDatabaseHelper compares version 2 with the version stored in the file to choose
		// onCreate, onUpgrade or neither.
		super(context, "mtttDatabase", null, 2);

		this.context = context;
	}

	// 获取字符串中的数字
	private String getDigits(String path) {
		// Returns the first run of digits, for example "frame12b3" gives "12", or "" when there is
		// none.
		Pattern materialIDPattern = Pattern.compile("\\d+");// 数字  
		Matcher materialIDMatchers = materialIDPattern.matcher(path);
		if (materialIDMatchers.find()) {
			return materialIDMatchers.group(0);  
		} else {
			return "";  
		}
	}

	// 获取字符串中的非数字
	private String getNonDigits(String path) {
		// Returns the first run of non-digits, for example "12frame3" gives "frame", or "" for an
		// all-digit name.
		Pattern p = Pattern.compile("\\D+");
		Matcher matchers = p.matcher(path);
		if (matchers.find()) {
			return matchers.group(0);
		} else {
			return "";
		}

	}

	/**
	 * Must run after the ALTER statements, since it writes the is_show and is_show_theme columns
	 * they add.
	 */
	private void upgradeToVersion2(SQLiteDatabase currentDB) {
		String fileName = AppEnvironment.getMaterialDir();
		Logger.info("upgradeFromVersion1ToVersion2 file name = " + fileName);
		File file = new File(fileName);
		File[] files = file.listFiles();
		Logger.info("upgradeFromVersion1ToVersion2 file leng = "
				+ files.length);
		List<String> fileNameList = new ArrayList<String>();
		List<Integer> materialNumList = new ArrayList<Integer>();
		// Only directories with at least two entries and a digit in their name are kept, and the
		// two lists stay aligned by index. A digit run beyond int range makes parseInt throw
		// NumberFormatException.
		for (int i = 0; i < files.length; i++) {
			Logger.info("upgradeFromVersion1ToVersion2 file i = " + i);
			// 文件是存放文件夹
			if (files[i].isDirectory() && files[i].listFiles().length > 1) {
				// 获取文件夹的名字
				String fileName1 = files[i].getName();
				Logger.info("upgradeFromVersion1ToVersion2 hasDigit file fileName = "
						+ fileName1);
				// 得到的文件中含有至少一个数字
				if (hasDigit(fileName1)) {
					Logger.info("upgradeFromVersion1ToVersion2 hasDigit file i = "
							+ i);
					fileNameList.add(getNonDigits(fileName1));
					materialNumList.add(Integer
							.parseInt(getDigits(fileName1)));
				}

			}
		}
		for (int i = 0; i < fileNameList.size(); i++) {
			// 文件夹名作为绑定参数传入，避免名称中的引号破坏语句
			String likePattern = "%" + fileNameList.get(i) + "%";
			StringBuilder sb = new StringBuilder();
			sb.append("update ").append("material")
					.append(" set ").append("theme_id")
					.append("=?").append(" where ")
					.append("thumbnail_path")
					.append(" like ?;");
			// For folder "frame12", every material row whose thumbnail_path contains "frame" gets
			// theme_id 12.
			currentDB.execSQL(sb.toString(), new Object[] {
					materialNumList.get(i), likePattern });
			StringBuilder sb1 = new StringBuilder();
			sb1.append("update ").append("material")
					.append(" set ")
					.append("is_show_theme")
					.append("=").append(0).append(" where ")
					.append("thumbnail_path")
					.append(" like ?;");
			// The same matching rows then get is_show_theme and is_show set to 0.
			currentDB.execSQL(sb1.toString(), new Object[] { likePattern });
			StringBuilder sb2 = new StringBuilder();
			sb2.append("update ").append("material")
					.append(" set ").append("is_show")
					.append("=").append(0).append(" where ")
					.append("thumbnail_path")
					.append(" like ?;");
			currentDB.execSQL(sb2.toString(), new Object[] { likePattern });
			Logger.info("upgradeFromVersion1ToVersion2 i = " + i);
		}

	}

	private boolean hasDigit(String text) {
		Pattern numPattern = Pattern.compile(".*\\d+.*");

		return numPattern.matcher(text).matches();
		// .matches()用来验证整个字符串是否满足正则
		// .find()用来验证字符串是否包含满足正则的子字符串
	}

	@Override
	public void onCreate(SQLiteDatabase currentDb) {
		Log.e("DbHelper", "===================onCreate====================");
		if (currentDb != null) {
			// Both statements use "if not exists", so a file that already has the tables keeps
			// them as they are.
			currentDb.execSQL(CREATE_MATERIAL_TABLE.toString());
			currentDb.execSQL(CREATE_MATERIAL_THEME_TABLE.toString());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase currentDb, int oldVersion,
			int newVersion) {
		Logger.info("onUpgrade oldVersion = " + oldVersion);
		// Only a stored version of 1 is migrated; any other old version falls through, and the
		// base class still stamps the new version.
		switch (oldVersion) {
		case 1: {

			try {
				// This transaction nests inside the one BaseDatabaseHelper opened. Rethrowing
				// SQLiteException skips setTransactionSuccessful, so the whole outer transaction
				// rolls back and the stored version stays 1.
				currentDb.beginTransaction();
				currentDb.execSQL("alter table "
						+ "material_theme" + " add column "
						+ "is_show"
						+ " integer;");
				currentDb.execSQL("alter table "
						+ "material_theme" + " add column "
						+ "is_ad" + " integer;");
				currentDb.execSQL("alter table " + "material"
						+ " add column "
						+ "is_show" + " integer;");
				currentDb.execSQL("alter table " + "material"
						+ " add column "
						+ "is_show_theme"
						+ " integer;");

				upgradeToVersion2(currentDb);
				currentDb.setTransactionSuccessful();

			} catch (SQLiteException e) {
				e.printStackTrace();
				throw e;
			} finally {

				currentDb.endTransaction();

			}

		}
		}
	}

}
