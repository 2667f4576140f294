/*
 * One message-centre entry whose fields are read-only except the read flag, which setRead changes
 * in memory.
 */
package com.veldanix.youth.model.entity.user;

/**
 * 消息中心的一条消息; messageTypeCode 见 MessageType
 */
public class UserMessage {
    private int messageId;
    private int messageTypeCode;
    private String messageTypeName;
    private String content;
    private String createTime;
    /**
     * Id of the item the message refers to; PushMsg carries the same pair of type code and
     * business id.
     */
    private int businessId;
    private boolean read;

    public int getMessageId() {
        return messageId;
    }

    public int getMessageTypeCode() {
        return messageTypeCode;
    }

    public String getMessageTypeName() {
        return messageTypeName;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getBusinessId() {
        return businessId;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
