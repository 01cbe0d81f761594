/*
 * Holds a user's profile, contact details, login times and a set of role and permission flags, all
 * as String fields with a getter and a setter each. It is Serializable so it can be passed around
 * as one object. The flags are Strings rather than booleans, and this class enforces no format for
 * their values.
 */
package com.ralritra.ztds.entity;

import java.io.Serializable;

/**
 * 用户实体类
 */
public class User implements Serializable {
    private String userId;
    /**
     * username and userName are two separate fields with separate accessors; setting one does not
     * change the other.
     */
    private String username;
    private String userName;
    /**
     * A third name field, held apart from username and userName.
     */
    private String name;
    private String isXuanChuan; // 是否是宣传部成员
    private String isYunChou; // 是否是运筹部成员
    private String isShenCha; // 是否是审查部成员
    private String isShowlog;
    private String isManager; // 是否是管理员
    private String isJianCha; // 是否是监察人员
    private String isZhenTi; // 是否可查阅真题
    private String isFaTi; // 是否可发题
    private String isSuperManager; // 是否是超级管理员
    private String headerImgUrl; // 头像的路径
    private String detail;
    private String UserToken; // 用户token
    private String Email; // 邮箱
    private String Telephone; // 电话号码
    /**
     * Held as a plain String; this class applies no hashing or masking to it.
     */
    private String PassWord; // 密码
    private String CreateTime; // 用户创建的时间【注册时间】
    private String LastLogin; // 上次登录的时间
    private String pushID; //推送ID
    private String rankCount; // 排名统计

    /**
     * Accessors do no validation or conversion; each getter returns exactly what its setter last
     * received, or null if it was never set.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeaderImgUrl() {
        return headerImgUrl;
    }

    public void setHeaderImgUrl(String headerImgUrl) {
        this.headerImgUrl = headerImgUrl;
    }

    public String getRankCount() {
        return rankCount;
    }

    public void setRankCount(String rankCount) {
        this.rankCount = rankCount;
    }

    public String getPushID() {
        return pushID;
    }

    public void setPushID(String pushID) {
        this.pushID = pushID;
    }

    public String getIsXuanChuan() {
        return isXuanChuan;
    }

    public void setIsXuanChuan(String isXuanChuan) {
        this.isXuanChuan = isXuanChuan;
    }

    public String getIsSuperManager() {
        return isSuperManager;
    }

    public void setIsSuperManager(String isSuperManager) {
        this.isSuperManager = isSuperManager;
    }

    public String getIsYunChou() {
        return isYunChou;
    }

    public void setIsYunChou(String isYunChou) {
        this.isYunChou = isYunChou;
    }

    public String getIsShenCha() {
        return isShenCha;
    }

    public void setIsShenCha(String isShenCha) {
        this.isShenCha = isShenCha;
    }

    public String getIsShowlog() {
        return isShowlog;
    }

    public void setIsShowlog(String isShowlog) {
        this.isShowlog = isShowlog;
    }

    public String getIsZhenTi() {
        return isZhenTi;
    }

    public void setIsZhenTi(String isZhenTi) {
        this.isZhenTi = isZhenTi;
    }

    public String getIsFaTi() {
        return isFaTi;
    }

    public void setIsFaTi(String isFaTi) {
        this.isFaTi = isFaTi;
    }

    public String getIsManager() {
        return isManager;
    }

    public void setIsManager(String isManager) {
        this.isManager = isManager;
    }

    public String getIsJianCha() {
        return isJianCha;
    }

    public void setIsJianCha(String isJianCha) {
        this.isJianCha = isJianCha;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getUserToken() {
        return UserToken;
    }

    /**
     * The parameter is lower-case userToken, so it does not hide the field UserToken and needs no
     * this.; the later capitalised fields use the same pattern in their setters.
     */
    public void setUserToken(String userToken) {
        UserToken = userToken;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getTelephone() {
        return Telephone;
    }

    public void setTelephone(String telephone) {
        Telephone = telephone;
    }

    public String getPassWord() {
        return PassWord;
    }

    public void setPassWord(String passWord) {
        PassWord = passWord;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getLastLogin() {
        return LastLogin;
    }

    public void setLastLogin(String lastLogin) {
        LastLogin = lastLogin;
    }

    /**
     * Prints only userId, username, userName and the six flags from isXuanChuan to isJianCha;
     * name, isZhenTi, isFaTi, isSuperManager and every field from headerImgUrl on are left out.
     */
    @Override
    public String toString() {
        return "User{" +
                "userId='" + userId + '\'' +
                ", username='" + username + '\'' +
                ", userName='" + userName + '\'' +
                ", isXuanChuan='" + isXuanChuan + '\'' +
                ", isYunChou='" + isYunChou + '\'' +
                ", isShenCha='" + isShenCha + '\'' +
                ", isShowlog='" + isShowlog + '\'' +
                ", isManager='" + isManager + '\'' +
                ", isJianCha='" + isJianCha + '\'' +
                '}';
    }
}
