/*
 * Data holder for one article. Implementing Serializable lets whole instances go into an Intent or
 * Bundle, and every field is a String. Raw fields with only getters, such as title, text, img,
 * author and the counts, sit beside display fields with setters: imgUrl for the image; authorIcon,
 * authorId and authorName for the author; and updateDate for the time.
 */
package com.ralritra.ztds.entity;

import java.io.Serializable;

/**
 * 侦探知识等文章(Legal / Skills / study / Knowledge / Power)
 */
public class MjxxListEntity implements Serializable {
    private String title; // 标题
    private String text; // 内容
    private String textUrl; // 原文链接
    private String img; // 图片(文件的JSON)
    private String author; // 作者(include的_User的JSON)
    private String isPass; // 是否审核通过
    /**
     * Counts are strings, e.g. "12", and must be parsed before counting.
     */
    private String checkNumber; // 查看人数
    private String likes; // 点赞数
    private String objectId;
    private String authorIcon; // 作者头像url
    private String authorId;
    private String authorName;
    private String imgUrl; // 图片url
    private String updateDate; // 创建时间(createdAt原文)

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getTextUrl() {
        return textUrl;
    }

    public String getImg() {
        return img;
    }

    public String getAuthor() {
        return author;
    }

    public String getIsPass() {
        return isPass;
    }

    public String getCheckNumber() {
        return checkNumber;
    }

    public String getLikes() {
        return likes;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /**
     * authorIcon can be set but has no getter in this class.
     */
    public void setAuthorIcon(String authorIcon) {
        this.authorIcon = authorIcon;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
