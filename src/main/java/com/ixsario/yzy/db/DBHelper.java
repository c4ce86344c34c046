/*
 * Reads area and major records from the SQLite database "OneWish.db" that AssetsDatabaseManager
 * supplies, and maps each result row into a Province or Professional object. Every query method
 * first asks the shared manager for that database, returns an empty list or empty string if it is
 * null, runs one query, copies columns out of every row, and closes the cursor before returning.
 * Area lookups read the area_info table, and major lookups read major_info or hot_major. The
 * constructor has to run before any query because it sets up the manager field that all of them
 * use.
 */
package com.ixsario.yzy.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixsario.yzy.entity.Professional;
import com.ixsario.yzy.entity.Province;
import com.ixsario.yzy.utils.AssetsDatabaseManager;
import com.ixsario.yzy.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DBHelper {

	/**
	 * Set once in the constructor; every query method gets its database through this manager and
	 * never opens one directly.
	 */
	private AssetsDatabaseManager dbManager;

	/**
	 * Initialises the shared manager with the context before fetching it, so getManager returns an
	 * instance that is ready to hand out "OneWish.db".
	 */
	public DBHelper(Context context) {
		AssetsDatabaseManager.initManager(context);
		this.dbManager = AssetsDatabaseManager.getManager();
	}

	/**
	 * Returns every area_info row whose area_level equals the argument, with all eleven columns
	 * copied into a Province; for example, passing "1" yields all level-1 areas. The list is empty
	 * if no rows match or the database is missing.
	 */
	public List<Province> getProviders(String area_level) {
		List<Province> data = new ArrayList<Province>();
		SQLiteDatabase database = dbManager.getDatabase("OneWish.db");
		if (database == null) {
			return data;
		}
		// The level is bound as a selection argument rather than spliced into the SQL text, so any
		// string is treated purely as a value.
		Cursor cursor = database.rawQuery("select * from area_info where area_level=?", new String[] { area_level });

		// moveToNext starts before the first row and returns false after the last, so a query with
		// no matches leaves the list empty.
		while (cursor.moveToNext()) {
			Province mayProvinces = new Province();
			// Columns are found by name rather than position, so the mapping does not depend on
			// the column order that select * produces.
			mayProvinces.area_id = cursor.getInt(cursor.getColumnIndex("area_id"));
			mayProvinces.parent_area_id = cursor.getInt(cursor.getColumnIndex("parent_area_id"));
			mayProvinces.area_name = cursor.getString(cursor.getColumnIndex("area_name"));
			mayProvinces.area_code = cursor.getString(cursor.getColumnIndex("area_code"));
			mayProvinces.area_py = cursor.getString(cursor.getColumnIndex("area_py"));
			mayProvinces.area_pinyin = cursor.getString(cursor.getColumnIndex("area_pinyin"));
			mayProvinces.area_level = cursor.getInt(cursor.getColumnIndex("area_level"));
			mayProvinces.sort_order = cursor.getInt(cursor.getColumnIndex("sort_order"));
			mayProvinces.area_status = cursor.getInt(cursor.getColumnIndex("area_status"));
			mayProvinces.created = cursor.getInt(cursor.getColumnIndex("created"));
			mayProvinces.modified = cursor.getInt(cursor.getColumnIndex("modified"));
			data.add(mayProvinces);
		}
		cursor.close();
		return data;
	}
	/**
	 * Filters on both level and parent; for example, level "2" with parent "10" returns only the
	 * level-2 areas whose parent_area_id is 10.
	 */
	public List<Province> getCityByProvinceId(String area_level,String parent_area_id) {
		List<Province> data = new ArrayList<Province>();
		SQLiteDatabase database = dbManager.getDatabase("OneWish.db");
		if (database == null) {
			return data;
		}
		Cursor cursor = database.rawQuery("select * from area_info where area_level = ? and parent_area_id = ?", 
				new String[] { area_level,parent_area_id+"" });

		while (cursor.moveToNext()) {
			Province mayProvinces = new Province();
			mayProvinces.area_id = cursor.getInt(cursor.getColumnIndex("area_id"));
			mayProvinces.parent_area_id = cursor.getInt(cursor.getColumnIndex("parent_area_id"));
			mayProvinces.area_name = cursor.getString(cursor.getColumnIndex("area_name"));
			mayProvinces.area_code = cursor.getString(cursor.getColumnIndex("area_code"));
			mayProvinces.area_py = cursor.getString(cursor.getColumnIndex("area_py"));
			mayProvinces.area_pinyin = cursor.getString(cursor.getColumnIndex("area_pinyin"));
			mayProvinces.area_level = cursor.getInt(cursor.getColumnIndex("area_level"));
			mayProvinces.sort_order = cursor.getInt(cursor.getColumnIndex("sort_order"));
			mayProvinces.area_status = cursor.getInt(cursor.getColumnIndex("area_status"));
			mayProvinces.created = cursor.getInt(cursor.getColumnIndex("created"));
			mayProvinces.modified = cursor.getInt(cursor.getColumnIndex("modified"));
			data.add(mayProvinces);
		}
		cursor.close();
		return data;
	}
	
	/**
	 * 根据城市编号获取城市所有信息
	 * @param cityID	城市编号
	 */
	public List<Province> getCityBYid(String cityID) {
		// Returns a list of every row with this area_id, so a caller that wants a single record
		// must check whether the list is empty before reading the first element.
		List<Province> data = new ArrayList<Province>();
		SQLiteDatabase database = dbManager.getDatabase("OneWish.db");
		if (database == null) {
			return data;
		}
		Cursor cursor = database.rawQuery("select * from area_info where area_id=?", new String[] {cityID});

		while (cursor.moveToNext()) {
			Province mayProvinces = new Province();
			mayProvinces.area_id = cursor.getInt(cursor.getColumnIndex("area_id"));
			mayProvinces.parent_area_id = cursor.getInt(cursor.getColumnIndex("parent_area_id"));
			mayProvinces.area_name = cursor.getString(cursor.getColumnIndex("area_name"));
			mayProvinces.area_code = cursor.getString(cursor.getColumnIndex("area_code"));
			mayProvinces.area_py = cursor.getString(cursor.getColumnIndex("area_py"));
			mayProvinces.area_pinyin = cursor.getString(cursor.getColumnIndex("area_pinyin"));
			mayProvinces.area_level = cursor.getInt(cursor.getColumnIndex("area_level"));
			mayProvinces.sort_order = cursor.getInt(cursor.getColumnIndex("sort_order"));
			mayProvinces.area_status = cursor.getInt(cursor.getColumnIndex("area_status"));
			mayProvinces.created = cursor.getInt(cursor.getColumnIndex("created"));
			mayProvinces.modified = cursor.getInt(cursor.getColumnIndex("modified"));
			data.add(mayProvinces);
		}
		cursor.close();
		return data;
	}
	
	/**
	 * 根据城市编号获取省市名称
	 * @param areaId	城市编号
	 */
	public String getNameByAreaId(String areaId) {
		// Stays empty when the database is missing or no row matches, so callers cannot tell those
		// two cases apart.
		String areaName = "";
		SQLiteDatabase database = dbManager.getDatabase("OneWish.db");
		if (database == null) {
			return areaName;
		}
		Cursor cursor = database.rawQuery("select * from area_info where area_id=?", new String[] {areaId});

		// If several rows share the id, each pass overwrites the name, and the name from the last
		// row is returned.
		while (cursor.moveToNext()) {
			areaName = cursor.getString(cursor.getColumnIndex("area_name"));
		}
		cursor.close();
		return areaName;
	}
	/**
	 * Returns all children of the given parent at every level; the int is turned into text for
	 * binding, so 10 is sent as "10".
	 */
	public List<Province> getCitys(int parent_area_id) {
		List<Province> data = new ArrayList<Province>();
		SQLiteDatabase database = dbManager.getDatabase("OneWish.db");
		if (database == null) {
			return data;
		}
		Cursor cursor = database.rawQuery("select * from area_info where parent_area_id=?", new String[] { parent_area_id+"" });

		while (cursor.moveToNext()) {
			Province mayProvinces = new Province();
			mayProvinces.area_id = cursor.getInt(cursor.getColumnIndex("area_id"));
			mayProvinces.parent_area_id = cursor.getInt(cursor.getColumnIndex("parent_area_id"));
			mayProvinces.area_name = cursor.getString(cursor.getColumnIndex("area_name"));
			mayProvinces.area_code = cursor.getString(cursor.getColumnIndex("area_code"));
			mayProvinces.area_py = cursor.getString(cursor.getColumnIndex("area_py"));
			mayProvinces.area_pinyin = cursor.getString(cursor.getColumnIndex("area_pinyin"));
			mayProvinces.area_level = cursor.getInt(cursor.getColumnIndex("area_level"));
			mayProvinces.sort_order = cursor.getInt(cursor.getColumnIndex("sort_order"));
			mayProvinces.area_status = cursor.getInt(cursor.getColumnIndex("area_status"));
			mayProvinces.created = cursor.getInt(cursor.getColumnIndex("created"));
			mayProvinces.modified = cursor.getInt(cursor.getColumnIndex("modified"));
			data.add(mayProvinces);
		}
		cursor.close();
		return data;
	}
	
	/**查询专业门类*/
	public List<Professional> getZhuanYeMenlei(int major_type, int exam_subject) {
		// Returns the level-1 major_info rows for the given type and subject. Both filters are
		// ints concatenated into the SQL, so only numeric text can reach the query, and the
		// argument array is empty because there are no placeholders.
		List<Professional> data = new ArrayList<Professional>();
		SQLiteDatabase database = dbManager.getDatabase("OneWish.db");
		if (database == null) {
			return data;
		}
		Cursor cursor = database.rawQuery("select * from major_info where major_level = 1"
				+" and major_type = "+major_type 
				+" and exam_subject = "+exam_subject, new String[] { });

		while (cursor.moveToNext()) {
			Professional t = new Professional();
			t.major_id = cursor.getInt(cursor.getColumnIndex("major_id"));
			t.major_code = cursor.getString(cursor.getColumnIndex("major_code"));
			t.major_name = cursor.getString(cursor.getColumnIndex("major_name"));
			t.major_level = cursor.getInt(cursor.getColumnIndex("major_level"));
			t.exam_subject = cursor.getInt(cursor.getColumnIndex("exam_subject"));
			t.major_type = cursor.getInt(cursor.getColumnIndex("major_type"));
			data.add(t);
		}
		cursor.close();
		return data;
	}
	
	/**
	 * 查询专业大类
	 */
	public List<Professional> getZhuanYeDalei(int major_type,
											  int exam_subject, int limit,
											  int offset, String hotOrder) {
		// Returns one page of level-2 major_info rows for a type and subject, sorted by the hot
		// column. For example, limit 10 with offset 20 gives the 21st through 30th rows of that
		// ordering.
		List<Professional> data = new ArrayList<Professional>();
		SQLiteDatabase database = dbManager.getDatabase("OneWish.db");
		if (database == null) {
			return data;
		}
		// only a sort direction may be put into the SQL text
		String order = "asc".equalsIgnoreCase(hotOrder) || "desc".equalsIgnoreCase(hotOrder) ? hotOrder : "";
		// If hotOrder is anything other than asc or desc, order is empty and "order by hot" uses
		// SQLite's default ascending direction. Because the check ignores case, "DESC" passes
		// through unchanged.
		Cursor cursor = database.rawQuery("select * from major_info where major_level = 2"
				+" and major_type = "+major_type 
				+" and exam_subject = "+exam_subject 
				+" order by hot "+order+" limit "+limit+ " offset "+offset, new String[] { });

		while (cursor.moveToNext()) {
			Professional t = new Professional();
			t.major_id = cursor.getInt(cursor.getColumnIndex("major_id"));
			t.major_code = cursor.getString(cursor.getColumnIndex("major_code"));
			t.major_name = cursor.getString(cursor.getColumnIndex("major_name"));
			t.major_level = cursor.getInt(cursor.getColumnIndex("major_level"));
			t.exam_subject = cursor.getInt(cursor.getColumnIndex("exam_subject"));
			t.major_type = cursor.getInt(cursor.getColumnIndex("major_type"));
			data.add(t);
		}
		cursor.close();
		return data;
	}
	
	/**查询热门专业*/
	public List<Professional> getZhuanYe(int enroll_batch, int exam_subject,int limit,int offset) {
		// Returns one page of hot_major rows for a batch and subject, highest hot_score first. The
		// filters are bound as text, while limit and offset are ints concatenated into the SQL; in
		// SQLite a negative limit means no upper bound.
		List<Professional> data = new ArrayList<Professional>();
		SQLiteDatabase database = dbManager.getDatabase("OneWish.db");
		if (database == null) {
			return data;
		}
		Cursor cursor = database.rawQuery(
				"select * from hot_major where enroll_batch = ? and exam_subject = ? order by hot_score desc  "+
									"limit "+limit+ " offset "+offset, new String[] {enroll_batch+"", 
				exam_subject+""});

		while (cursor.moveToNext()) {
			Professional t = new Professional();
			// hot_major rows fill enroll_batch instead of major_level, so major_level is left
			// unset on these objects.
			t.major_id = cursor.getInt(cursor.getColumnIndex("major_id"));
			t.major_code = cursor.getString(cursor.getColumnIndex("major_code"));
			t.major_name = cursor.getString(cursor.getColumnIndex("major_name"));
			t.exam_subject = cursor.getInt(cursor.getColumnIndex("exam_subject"));
			t.major_type = cursor.getInt(cursor.getColumnIndex("major_type"));
			t.enroll_batch = cursor.getInt(cursor.getColumnIndex("enroll_batch"));
			data.add(t);
		}
		cursor.close();
		return data;
	}

	/**查询专业具体*/
	public List<Professional> getZhuanYeByID(int parent_major_id) {
		// Returns the majors whose parent is the given id, sorted by hot in descending order. Only
		// five fields are copied, so major_level and enroll_batch stay unset.
		List<Professional> data = new ArrayList<Professional>();
		SQLiteDatabase database = dbManager.getDatabase("OneWish.db");
		if (database == null) {
			return data;
		}
		Cursor cursor = database.rawQuery("select * from major_info where parent_major_id = ? order by hot desc", new String[] {parent_major_id+"" });

		while (cursor.moveToNext()) {
			Professional t = new Professional();
			t.major_id = cursor.getInt(cursor.getColumnIndex("major_id"));
			t.major_code = cursor.getString(cursor.getColumnIndex("major_code"));
			t.major_name = cursor.getString(cursor.getColumnIndex("major_name"));
			t.exam_subject = cursor.getInt(cursor.getColumnIndex("exam_subject"));
			t.major_type = cursor.getInt(cursor.getColumnIndex("major_type"));
			data.add(t);
		}
		cursor.close();
		return data;
	}

	/**
	 * 根据省市id获取名称
	 * @param areaId
	 */
	public String getAreaNameById(String areaId) {
		String areaName = "";
		// When Utils.isNotEmpty rejects the id, no database access happens and the empty string is
		// returned.
		if (Utils.isNotEmpty(areaId)) {
			SQLiteDatabase database = dbManager.getDatabase("OneWish.db");
			if (database == null) {
				return areaName;
			}
			Cursor cursor = database.rawQuery("select * from area_info where area_id = ?",new String[] { areaId });
			// Guards against a null cursor before iterating; as in getNameByAreaId, the last
			// matching row supplies the name.
			if (cursor != null) {
				while (cursor.moveToNext()) {
					areaName = cursor.getString(cursor.getColumnIndex("area_name"));
				}
				cursor.close();
			}
		}
		return areaName;
	}

	/**
	 * 根据专业代码获取专业名称
	 * @param marjorCode
	 */
	public String getProfessionalNameById(String marjorCode) {
		String proName = "";
		// When the code is rejected by Utils.isNotEmpty, the query is skipped and the empty string
		// is returned.
		if (Utils.isNotEmpty(marjorCode)) {
			SQLiteDatabase database = dbManager.getDatabase("OneWish.db");
			if (database == null) {
				return proName;
			}
			Cursor cursor = database.rawQuery("select * from major_info where major_code = ?",new String[] { marjorCode });
			if (cursor != null) {
				// major_code is matched exactly, and if several majors share a code, the name from
				// the last row is returned.
				while (cursor.moveToNext()) {
					proName = cursor.getString(cursor.getColumnIndex("major_name"));
				}
				cursor.close();
			}
		}
		return proName;
	}

	/**查询专业门类*/
	public List<Professional> getZhuanYeMenleiAll(int major_type, int exam_subject) {
		// Runs the same level-1 query and field mapping as getZhuanYeMenlei, with no ordering and
		// no paging.
		List<Professional> data = new ArrayList<Professional>();
		SQLiteDatabase database = dbManager.getDatabase("OneWish.db");
		if (database == null) {
			return data;
		}
		Cursor cursor = database.rawQuery("select * from major_info where major_level = 1"
				+" and major_type = "+major_type 
				+" and exam_subject = "+exam_subject, new String[] { });

		while (cursor.moveToNext()) {
			Professional t = new Professional();
			t.major_id = cursor.getInt(cursor.getColumnIndex("major_id"));
			t.major_code = cursor.getString(cursor.getColumnIndex("major_code"));
			t.major_name = cursor.getString(cursor.getColumnIndex("major_name"));
			t.major_level = cursor.getInt(cursor.getColumnIndex("major_level"));
			t.exam_subject = cursor.getInt(cursor.getColumnIndex("exam_subject"));
			t.major_type = cursor.getInt(cursor.getColumnIndex("major_type"));
			data.add(t);
		}
		cursor.close();
		return data;
	}

	/**查询专业大类*/
	public List<Professional> getZhuanYeDaleiAll(int major_type, int exam_subject) {
		// Returns every level-2 major for the type and subject with no limit, offset or sort, so
		// rows arrive in whatever order SQLite produces them.
		List<Professional> data = new ArrayList<Professional>();
		SQLiteDatabase database = dbManager.getDatabase("OneWish.db");
		if (database == null) {
			return data;
		}
		Cursor cursor = database.rawQuery("select * from major_info where major_level = 2"
				+" and major_type = "+major_type 
				+" and exam_subject = "+exam_subject, new String[] { });

		while (cursor.moveToNext()) {
			Professional t = new Professional();
			t.major_id = cursor.getInt(cursor.getColumnIndex("major_id"));
			t.major_code = cursor.getString(cursor.getColumnIndex("major_code"));
			t.major_name = cursor.getString(cursor.getColumnIndex("major_name"));
			t.major_level = cursor.getInt(cursor.getColumnIndex("major_level"));
			t.exam_subject = cursor.getInt(cursor.getColumnIndex("exam_subject"));
			t.major_type = cursor.getInt(cursor.getColumnIndex("major_type"));
			data.add(t);
		}
		cursor.close();
		return data;
	}

	/**查询专业*/
	public List<Professional> getZhuanYeAll(int enroll_batch, int exam_subject) {
		// Unpaged counterpart of getZhuanYe: it returns all hot_major rows for the batch and
		// subject without sorting by hot_score, mapping the same six fields.
		List<Professional> data = new ArrayList<Professional>();
		SQLiteDatabase database = dbManager.getDatabase("OneWish.db");
		if (database == null) {
			return data;
		}
		Cursor cursor = database.rawQuery("select * from hot_major where enroll_batch = ? and exam_subject = ?", new String[] {enroll_batch+"", exam_subject+""} );

		while (cursor.moveToNext()) {
			Professional t = new Professional();
			t.major_id = cursor.getInt(cursor.getColumnIndex("major_id"));
			t.major_code = cursor.getString(cursor.getColumnIndex("major_code"));
			t.major_name = cursor.getString(cursor.getColumnIndex("major_name"));
			t.exam_subject = cursor.getInt(cursor.getColumnIndex("exam_subject"));
			t.major_type = cursor.getInt(cursor.getColumnIndex("major_type"));
			t.enroll_batch = cursor.getInt(cursor.getColumnIndex("enroll_batch"));
			data.add(t);
		}
		cursor.close();
		return data;
	}

}
