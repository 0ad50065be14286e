package com.mt.mttt.material.database;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;

public class DatabaseProvider extends ContentProvider {

	private static UriMatcher uriMatcher = null;
	private static HashMap<String, String> projectionMap;

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// Code 1 stands for a single path segment after "name/", which getTableName then checks.
		uriMatcher.addURI("com.mt.mttt.provider.database",
				"name/*",
				1);

		projectionMap = new HashMap<String, String>();
		projectionMap.put("_id",
				"_id");
	}

	MaterialDatabaseHelper dbHelper;
	SQLiteDatabase database;

	@Override
	public ContentProviderResult[] applyBatch(
			ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		database = dbHelper.getWritableDatabase();
		ContentProviderResult[] contentProviderResults = null;
		if (database != null) {
			database.beginTransaction();
			try {
				// super.applyBatch calls back into insert, update and delete, which get the same
				// cached database from the helper. All of the operations therefore commit
				// together, or roll back if one throws.
				contentProviderResults = super.applyBatch(operations);
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		}
		return contentProviderResults;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		database = dbHelper.getWritableDatabase();
		int count = -1;
		if (database == null) {
			return count;
		}

		switch (uriMatcher.match(uri)) {
		case 1:
			String tableName = getTableName(uri);
			count = database.delete(tableName, selection, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * The last path segment is the table name, for example .../name/material_theme gives
	 * material_theme.
	 */
	private static String getTableName(Uri uri) {
		String tableName = uri.getLastPathSegment();
		if (!"material".equals(tableName)
				&& !"material_theme".equals(tableName)) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return tableName;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri resultUri = null;
		database = dbHelper.getWritableDatabase();
		if (database == null) {
			return resultUri;
		}

		switch (uriMatcher.match(uri)) {
		case 1:
			String tableName = getTableName(uri);
			long rowId = database.insert(tableName, null, values);
			// The row id becomes the URI's whole text, for example "42"; a failed insert gets -1
			// from SQLiteDatabase.insert and so yields "-1".
			resultUri = Uri.parse(rowId + "");
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return resultUri;
	}

	@Override
	public boolean onCreate() {
		dbHelper = new MaterialDatabaseHelper(getContext());
		// Opening here runs the helper's create or upgrade; returning false tells the platform the
		// provider did not load.
		database = dbHelper.getWritableDatabase();
		if (database != null)
			return true;
		else
			return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		database = dbHelper.getWritableDatabase();
		if (database == null) {
			return cursor;
		}

		switch (uriMatcher.match(uri)) {
		case 1:
			String tableName = getTableName(uri);
			// The caller's projection, selection and sort order pass straight through, with no
			// grouping or having.
			cursor = database.query(tableName, projection, selection,
					selectionArgs, null, null, sortOrder);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		database = dbHelper.getWritableDatabase();
		int count = -1;
		if (database == null) {
			return count;
		}

		switch (uriMatcher.match(uri)) {
		case 1:
			String tableName = getTableName(uri);
			count = database.update(tableName, values, selection, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		return count;
	}

}
