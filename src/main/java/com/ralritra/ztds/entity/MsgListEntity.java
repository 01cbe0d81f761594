/*
 * Data holder for one message. Its fields match the msg_list columns one for one, apart from the
 * local _id. MsgDBUtil fills every field when reading, and reads every getter except getUserId
 * when inserting.
 */
package com.ralritra.ztds.entity;

/**
 * 消息(Message)，也存于本地表msg_list
 */
public class MsgListEntity {
    private String objectId;
    private String content; // 消息内容
    private String fromUserId; // 发信人id
    private String fromUserName; // 发信人名，为空时是系统消息
    private String userId; // 收信人id
    /**
     * Compare against the strings "0" and "1"; the table stores the value unchanged as TEXT.
     */
    private String isRead; // 是否已读 0:未读 1:已读
    /**
     * Fixed-width, zero-padded fields make text order equal time order, which the newest-first
     * sort of msg_list relies on.
     */
    private String createdAt; // yyyy-MM-dd HH:mm:ss
    private String updatedAt; // yyyy-MM-dd HH:mm:ss

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    /**
     * MsgDBUtil.insertData ignores this value and writes the current user's id instead.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
