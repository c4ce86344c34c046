/*
 * Keeps one manager, tied to the application context, that opens database files shipped in assets.
 * The first request for a name copies the asset into the app's databases directory. Later requests
 * reuse the open handle from the map or reopen the copied file. initManager must run before
 * getManager, which otherwise returns null.
 */
package com.ixsario.yzy.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 管理assets中的数据库：首次使用时复制到应用databases目录并打开
 */
public class AssetsDatabaseManager {

	private static AssetsDatabaseManager mInstance;

	private Context context;
	private Map<String, SQLiteDatabase> databases = new HashMap<String, SQLiteDatabase>();

	private AssetsDatabaseManager(Context context) {
		this.context = context;
	}

	public static void initManager(Context context) {
		Context app = context.getApplicationContext();
		// A new manager replaces the old one only when the application context differs, so
		// repeated calls keep the cached handles.
		if (mInstance == null || mInstance.context != app) {
			mInstance = new AssetsDatabaseManager(app);
		}
	}

	public static AssetsDatabaseManager getManager() {
		return mInstance;
	}

	public SQLiteDatabase getDatabase(String file) {
		SQLiteDatabase db = databases.get(file);
		// A handle that was closed elsewhere is reopened rather than returned.
		if (db != null && db.isOpen()) {
			return db;
		}
		try {
			File dbFile = context.getDatabasePath(file);
			// The copy is made only when the target file is absent, so changes written to the
			// copied database persist.
			if (!dbFile.exists()) {
				dbFile.getParentFile().mkdirs();
				// The copy goes into a .tmp file that is renamed at the end, so an interrupted
				// copy never leaves a partial file under the real name.
				File tmp = new File(dbFile.getPath() + ".tmp");
				InputStream in = context.getAssets().open(file);
				try {
					OutputStream out = new FileOutputStream(tmp);
					try {
						byte[] buffer = new byte[8192];
						int len;
						while ((len = in.read(buffer)) > 0) {
							out.write(buffer, 0, len);
						}
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
				tmp.renameTo(dbFile);
			}
			db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
			databases.put(file, db);
			return db;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as a missing asset, returns null and caches nothing.
			return null;
		}
	}
}
