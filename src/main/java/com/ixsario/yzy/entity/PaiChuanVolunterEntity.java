/*
 * Holds one major-choice entry with its flags, three image slots, order id, score, province and
 * subject, where most ids are Strings.
 */
package com.ixsario.yzy.entity;

//送排行榜专业志愿实体
public class PaiChuanVolunterEntity {
	public int isSquar;
	public int isTeacher;
	public String img1;
	public String img2;
	public String img3;
	public String orderId;
	public String score;
	public String photoWishId;
	public String provinceId;
	public int subject;
	public String type;
	public int wishArticleId;
	public String desc;
}
