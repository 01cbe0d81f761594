/*
 * Data holder for one question item, Serializable so it can be put in an Intent or Bundle.
 * AnliListActivity builds it from the record's serverData JSON, which supplies the raw fields such
 * as title, text, img, img1, author and the flags. It then sets objectId, updatedAt, authorId,
 * authorName and both image urls from other parts of the record. Flags such as isPass and isHot
 * are kept as strings.
 */
package com.ralritra.ztds.entity;

import java.io.Serializable;

/**
 * 真题、热门、图形的题目(Recommendeds / ShortAnswers / ImgAnswers)
 */
public class RemenListEntity implements Serializable {
    private String title; // 标题
    private String text; // 题目
    private String analysis; // 解析
    /**
     * A JSON string whose serverData object holds username; AnliListActivity reads it with a
     * default of "".
     */
    private String author; // 作者(include的_User的JSON)
    private String img; // 图片(文件的JSON)
    /**
     * In AnliListActivity, img1's url becomes imgUrl1 and img's url becomes imgUrl2.
     */
    private String img1; // 图片(文件的JSON)
    private String ID; // 编号
    /**
     * String count; getCheckNum in AnliListActivity replaces it with the fetched value plus one,
     * so "41" becomes "42".
     */
    private String checkNumber; // 查看人数
    private String isAddScore; // 是否已加分
    private String isPass; // 是否审核通过
    private String isList; // 是否上榜
    private String isHot; // 是否热门
    private String isApplyGood; // 是否申请优质
    private String top; // 置顶
    private String objectId;
    /**
     * In AnliListActivity this field receives createdAt after TimeUtils.formatData_tz, not the
     * record's update time.
     */
    private String updatedAt; // yyyy-MM-dd HH:mm:ss
    private String showUpdatedAt; // 显示的发布时间
    private String authorId;
    private String authorName;
    private String imgUrl1; // 图片url
    private String imgUrl2; // 图片url
    /**
     * sortID can only be set; there is no getter in this class.
     */
    private int sortID; // 排序编号

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getAnalysis() {
        return analysis;
    }

    public String getAuthor() {
        return author;
    }

    public String getImg() {
        return img;
    }

    public String getImg1() {
        return img1;
    }

    public String getID() {
        return ID;
    }

    public String getCheckNumber() {
        return checkNumber;
    }

    public void setCheckNumber(String checkNumber) {
        this.checkNumber = checkNumber;
    }

    public String getIsAddScore() {
        return isAddScore;
    }

    public void setIsAddScore(String isAddScore) {
        this.isAddScore = isAddScore;
    }

    public String getIsPass() {
        return isPass;
    }

    public void setIsPass(String isPass) {
        this.isPass = isPass;
    }

    public String getIsList() {
        return isList;
    }

    public String getIsHot() {
        return isHot;
    }

    public String getIsApplyGood() {
        return isApplyGood;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getShowUpdatedAt() {
        return showUpdatedAt;
    }

    public void setShowUpdatedAt(String showUpdatedAt) {
        this.showUpdatedAt = showUpdatedAt;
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

    public String getImgUrl1() {
        return imgUrl1;
    }

    public void setImgUrl1(String imgUrl1) {
        this.imgUrl1 = imgUrl1;
    }

    public String getImgUrl2() {
        return imgUrl2;
    }

    public void setImgUrl2(String imgUrl2) {
        this.imgUrl2 = imgUrl2;
    }

    public void setSortID(int sortID) {
        this.sortID = sortID;
    }
}
