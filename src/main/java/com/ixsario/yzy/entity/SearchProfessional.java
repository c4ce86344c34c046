package com.ixsario.yzy.entity;

public class SearchProfessional {

	/**
	 * Both category flags default to false when not set.
	 */
	public boolean isMenlei ; //  门类
	public boolean isDalei ;  // 大类

    /**
     * The subject-choice flags are independent booleans, so more than one can be true at once.
     */
    public boolean isSelectBest =false ;  // "科目主"
    public boolean isSelectBetter=false;  // "科目较理",
    public boolean isSelectNever =false;  // "科目难选"

	public int major_type;  // 1 "主干课程",  2 "新兴产业专业",  3 "外语专业",  4 "军校指挥",  6 "定向军士专业",  7 "阅读类",  8 "军事技术基础类"
	public int exam_subject;   // "考试科目 0 无门类, 1 文科 , 2 理科",
	public int major_id;   // "专业id ",
	public String major_code;   // "专业编码号 ",
	public String major_name;   // "专业名称",
	public int major_level;// "专业级别",
	public int enroll_batch ;  // "录取批次"
}
