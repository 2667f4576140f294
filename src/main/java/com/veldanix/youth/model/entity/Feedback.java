/*
 * Has setters only and no getters; the caller fills the four fields before submitting, and
 * creatorId stays 0 if it is never set.
 */
package com.veldanix.youth.model.entity;

/**
 * 意见反馈, 作为请求体提交
 */
public class Feedback {
    private String content;
    private String contact;
    private String clientVersion;
    private int creatorId;

    public void setContent(String content) {
        this.content = content;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setCreatorId(int creatorId) {
        this.creatorId = creatorId;
    }
}
