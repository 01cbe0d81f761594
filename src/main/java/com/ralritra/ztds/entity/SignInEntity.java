/*
 * Holds one check-in record: the streak length and day as strings, and an objectId, which is the
 * only field that can be set.
 */
package com.ralritra.ztds.entity;

/**
 * 签到(SignIn)
 */
public class SignInEntity {
    private String count; // 连续签到天数
    private String date; // 签到日期 yyyy-MM-dd
    private String objectId;

    public String getCount() {
        return count;
    }

    public String getDate() {
        return date;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
}
