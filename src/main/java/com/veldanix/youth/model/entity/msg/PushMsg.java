/*
 * Extra fields of a pushed message: a message type code and the id of the business item it refers
 * to.
 */
package com.veldanix.youth.model.entity.msg;

/**
 * 推送自定义消息的附加字段 (cn.jpush.android.EXTRA)
 */
public class PushMsg {
    private int messageTypeCode;
    private int businessId;

    public int getMessageTypeCode() {
        return messageTypeCode;
    }

    public int getBusinessId() {
        return businessId;
    }
}
