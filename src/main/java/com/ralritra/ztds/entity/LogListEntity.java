/*
 * Data holder for one management-log entry. user and target hold whole user records as JSON
 * strings and can only be read, while userName, targetName and createdAt have setters for the
 * display values.
 */
package com.ralritra.ztds.entity;

/**
 * 管理日志(MangerLog)
 */
public class LogListEntity {
    private String type; // 操作类型
    private String content; // 操作内容
    private String user; // 操作人(include的_User的JSON)
    private String target; // 操作对象(include的_User的JSON)
    private String createdAt; // 创建时间(createdAt原文)
    private String userName; // 操作人名
    private String targetName; // 操作对象名

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getUser() {
        return user;
    }

    public String getTarget() {
        return target;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }
}
