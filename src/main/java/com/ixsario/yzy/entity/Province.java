/*
 * Holds one area record with names, codes, ordering, status and parent id, all as public fields.
 */
package com.ixsario.yzy.entity;

public class Province {

	public int area_id;
	public int area_level;
	public String area_name;
	public String area_pinyin;
	public int parent_area_id;
	public int sort_order;
	public int area_status;
	public int created;
	public int modified;
	public String area_py;
	public String area_code;
}
