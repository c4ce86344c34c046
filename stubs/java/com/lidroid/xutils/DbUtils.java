// Stand-in for xUtils 2's DbUtils: one SQLite table per entity class, its public int/long/String fields as columns.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {
	private final Context context;

	private DbUtils(Context context) {
		this.context = context;
	}

	public static DbUtils create(Context context) {
		return new DbUtils(context);
	}

	private SQLiteDatabase open() {
		return context.openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null);
	}

	public <T> List<T> findAll(Class<T> cls) throws DbException {
		List<T> list = new ArrayList<T>();
		try (SQLiteDatabase db = open()) {
			List<Field> fields = columns(db, cls);
			try (Cursor c = db.query(cls.getSimpleName(), null, null, null, null, null, null)) {
				while (c.moveToNext()) {
					T row = cls.getDeclaredConstructor().newInstance();
					for (Field f : fields) {
						int i = c.getColumnIndexOrThrow(f.getName());
						f.set(row, f.getType() == String.class ? c.getString(i)
								: f.getType() == long.class ? (Object) c.getLong(i) : (Object) c.getInt(i));
					}
					list.add(row);
				}
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
		return list;
	}

	public void save(Object entity) throws DbException {
		try (SQLiteDatabase db = open()) {
			ContentValues values = new ContentValues();
			Field id = null;
			for (Field f : columns(db, entity.getClass())) {
				Object v = f.get(entity);
				if (isId(f)) {
					id = f;
					if (((Number) v).longValue() == 0) continue;
				}
				values.put(f.getName(), v == null ? null : v.toString());
			}
			long rowId = db.insertOrThrow(entity.getClass().getSimpleName(), null, values);
			if (id != null) id.set(entity, id.getType() == long.class ? (Object) rowId : (Object) (int) rowId);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private static boolean isId(Field f) {
		return f.getName().equals("id") && f.getType() != String.class;
	}

	private static List<Field> columns(SQLiteDatabase db, Class<?> cls) {
		List<Field> fields = new ArrayList<Field>();
		StringBuilder sql = new StringBuilder();
		// Only public int, long and String fields become columns in this stub, and static ones are
		// skipped; xUtils also maps non-public fields and other types, such as boolean, double and
		// Date.
		for (Field f : cls.getFields()) {
			Class<?> t = f.getType();
			if (Modifier.isStatic(f.getModifiers()) || (t != int.class && t != long.class && t != String.class)) continue;
			fields.add(f);
			sql.append(sql.length() == 0 ? "" : ", ").append(f.getName())
					.append(isId(f) ? " INTEGER PRIMARY KEY AUTOINCREMENT" : t == String.class ? " TEXT" : " INTEGER");
		}
		db.execSQL("CREATE TABLE IF NOT EXISTS " + cls.getSimpleName() + " (" + sql + ")");
		return fields;
	}
}
