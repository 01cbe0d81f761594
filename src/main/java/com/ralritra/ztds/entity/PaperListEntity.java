/*
 * Holds one question row as PaperDBUtil reads and writes it, and is Serializable so it can be
 * handed around as one object. Most fields match a table column of the same name, but soutID is
 * derived from ID and img has no column. Options A to D start as empty strings while every other
 * String field starts as null.
 */
package com.ralritra.ztds.entity;

import java.io.Serializable;

public class PaperListEntity implements Serializable {
    /**
     * Non-null defaults, so getA through getD return "" rather than null until a setter passes
     * null.
     */
    private String A = "";
    private String B = "";
    private String C = "";
    private String D = "";
    private String objectId;
    private String ID;
    /**
     * Set only by PaperDBUtil.getDataList when ID is non-empty; otherwise it keeps the default 0.
     */
    private int soutID;//ID的整数形式
    private String jiexi;//解析
    private String name;//题干(题目)
    private String questionID;//题目id
    private String result;//答案
    /**
     * PaperDBUtil neither stores nor loads this field; the img column maps to imgUrl instead.
     */
    private String img;
    private String imgUrl;
    private String userAnswer;//用户答案
    /**
     * Kept as a String: PaperDBUtil writes "0" here on insert, and updateData may replace it with
     * any non-empty string.
     */
    private String isCollect;//是否收藏
    private String isDone;//是否已做

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getA() {
        return A;
    }

    public void setA(String a) {
        A = a;
    }

    public String getB() {
        return B;
    }

    public void setB(String b) {
        B = b;
    }

    public String getC() {
        return C;
    }

    public void setC(String c) {
        C = c;
    }

    public String getD() {
        return D;
    }

    public void setD(String d) {
        D = d;
    }


    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public int getSoutID() {
        return soutID;
    }

    public void setSoutID(int soutID) {
        this.soutID = soutID;
    }

    public String getJiexi() {
        return jiexi;
    }

    public void setJiexi(String jiexi) {
        this.jiexi = jiexi;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public String getIsDone() {
        return isDone;
    }

    public void setIsDone(String isDone) {
        this.isDone = isDone;
    }

    /**
     * Lists every field, with soutID unquoted because it is an int.
     */
    @Override
    public String toString() {
        return "PaperListEntity{" +
                "objectId='" + objectId + '\'' +
                ", A='" + A + '\'' +
                ", B='" + B + '\'' +
                ", C='" + C + '\'' +
                ", D='" + D + '\'' +
                ", ID='" + ID + '\'' +
                ", soutID=" + soutID +
                ", jiexi='" + jiexi + '\'' +
                ", name='" + name + '\'' +
                ", questionID='" + questionID + '\'' +
                ", result='" + result + '\'' +
                ", img='" + img + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", userAnswer='" + userAnswer + '\'' +
                ", isCollect='" + isCollect + '\'' +
                ", isDone='" + isDone + '\'' +
                '}';
    }
}
