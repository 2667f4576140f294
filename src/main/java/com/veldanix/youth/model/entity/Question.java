/*
 * Holds one question-and-answer entry: its question and answer text, a numeric type with a display
 * label, a sort order, a click count, a client type with its label, a creation time as a string,
 * and a delete flag with a deletion time.
 */
package com.veldanix.youth.model.entity;

public class Question {
    /**
     * id : 1
     * askedQuestionType : 10001
     * askedQuestionTypeText : 课程问题
     * question : 没办法上课
     * answer : 手机版登陆，就可以上课了
     * orderNo : 0
     * clicks : 10
     * askedClientType : 1000
     * clientTypeText : Android
     * createTime : 2015-12-01T10:55:42.93
     * isDelete : false
     * deleteTime : null
     */
    private int id;
    /**
     * Numeric type code paired with askedQuestionTypeText; nothing here keeps the two consistent.
     */
    private int askedQuestionType;
    private String askedQuestionTypeText;
    private String question;
    private String answer;
    /**
     * Sort position and click count are stored as given; nothing here orders or increments them.
     */
    private int orderNo;
    private int clicks;
    private int askedClientType;
    private String clientTypeText;
    /**
     * Kept as an unparsed string, so callers that compare times must parse it themselves.
     */
    private String createTime;
    /**
     * The delete flag is kept apart from deleteTime, and setting one does not change the other.
     */
    private boolean isDelete;
    /**
     * Typed as Object so any value, including null, can be held; callers must check its type
     * before use.
     */
    private Object deleteTime;

    public String getAskedQuestionTypeText() {
        return askedQuestionTypeText;
    }

    public void setAskedQuestionTypeText(String askedQuestionTypeText) {
        this.askedQuestionTypeText = askedQuestionTypeText;
    }

    public String getClientTypeText() {
        return clientTypeText;
    }

    public void setClientTypeText(String clientTypeText) {
        this.clientTypeText = clientTypeText;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAskedQuestionType() {
        return askedQuestionType;
    }

    public void setAskedQuestionType(int askedQuestionType) {
        this.askedQuestionType = askedQuestionType;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public int getClicks() {
        return clicks;
    }

    public void setClicks(int clicks) {
        this.clicks = clicks;
    }

    public int getAskedClientType() {
        return askedClientType;
    }

    public void setAskedClientType(int askedClientType) {
        this.askedClientType = askedClientType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Getter named isIsDelete, paired with setIsDelete, for the isDelete flag.
     */
    public boolean isIsDelete() {
        return isDelete;
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public Object getDeleteTime() {
        return deleteTime;
    }

    public void setDeleteTime(Object deleteTime) {
        this.deleteTime = deleteTime;
    }
}
