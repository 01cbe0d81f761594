/*
 * Data holder for one followed user. username and usericon have only getters, while focusObjId,
 * userid and headUrl also have setters, so only those three can be filled in after creation.
 */
package com.ralritra.ztds.entity;

/**
 * 关注列表中的用户(Focus中include的_User)
 */
public class AttentionListEntity {
    private String username;
    private String usericon; // 头像(文件的JSON)
    private String focusObjId; // Focus记录的id
    private String userid; // 用户id
    private String headUrl; // 头像url

    public String getUsername() {
        return username;
    }

    public String getUsericon() {
        return usericon;
    }

    public String getFocusObjId() {
        return focusObjId;
    }

    public void setFocusObjId(String focusObjId) {
        this.focusObjId = focusObjId;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
