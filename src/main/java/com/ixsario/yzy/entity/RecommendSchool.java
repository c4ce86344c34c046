/*
 * Holds one recommended school with three years of reference scores and six major slots.
 */
package com.ixsario.yzy.entity;

public class RecommendSchool {
	public String schoolCode;// 大学编号
	public String schoolName;// 大学名称
	/**
	 * Each lastYearN pairs with lastYearNScore by its number, and all of them are Strings.
	 */
	public String lastYear1;
	public String lastYear2;
	public String lastYear3;
	public String lastYear1Score;// 对应专业参考往年分数
	public String lastYear2Score;
	public String lastYear3Score;
	public String major1;// 对应专业
	public String major2;
	public String major3;
	public String major4;
	public String major5;
	public String major6;
	public int isDeploy;// 是否定向 1：是 0：否
}
