/*
 * Flat holder for one paid volunteer-application order. It carries the applicant and teacher,
 * scores and rank fields, three numbered previous-year references, three numbered
 * question-and-answer rounds with their times, three image slots, and status flags. Every field is
 * public and keeps its Java default until something fills it in.
 */
package com.ixsario.yzy.entity;

//志愿付费的订单详情实体
public class OrderDetailEntity {
    public String userPin;
    public String teacherName;
    public String nickName;
    public String mobile;
    public int type;
    public int score;
    public int subject;
    public int probability;
    public int batch;
    public int academyGrads;
    public int matchGrads;
    public String handleTime;
    public String acceptTime;
    public String addDesc;

    /**
     * Reference years are Strings while their scores are ints, so an unfilled score reads as 0
     * rather than null.
     */
    public String lastYear1;
    public int lastYear1Score;
    public String lastYear2;
    public int lastYear2Score;
    public String lastYear3;
    public int lastYear3Score;
    public String remark;
    public String comment;
    public String lastHandleTime;
    /**
     * Question, answer and time fields share the suffixes 1 to 3, and each number marks one round.
     */
    public String questContent1;
    public String answerContent1;
    public String questContent2;
    public String answerContent2;
    public String questContent3;
    public String answerContent3;

    /**
     * Flags are ints, so an unset flag reads as 0.
     */
    public int isAsk;
    public int isAssign;
    public int isAppraise;
    public int provinceId;
    public String buyTime;
    public String questTime1;
    public String answerTime1;
    public String questTime2;
    public String answerTime2;
    public String questTime3;
    public String answerTime3;
    public String lastTime;
    public String img1;
    public String img2;
    public String img3;
    public String opinion;
    public int orderId;
    public int status;
    public int orderType;
    public int photoWishId;
    /**
     * Unlike wishId, this id is a String, so comparing the two needs a conversion.
     */
    public String targetWishId;//所属大志愿填报Id
    public int wishId;
    public int totalEvaluate;
    public String questId1;
}
