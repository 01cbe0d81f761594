/*
 * Data holder for one comment that mixes raw fields with display fields. user holds the commenter
 * record as a JSON string and has only a getter, while userid, username and userHeadUrl have
 * setters for values taken from it. likes can only be set.
 */
package com.ralritra.ztds.entity;

/**
 * 评论(comments)
 */
public class CommentListEntity {
    private String content; // 评论内容
    /**
     * Kept as a String, so it must be parsed before any arithmetic, e.g. "3" to 3.
     */
    private String likeCount; // 点赞数
    private String likes;
    private String user; // 评论者(include的_User的JSON)
    private String objectId;
    private String updatedAt; // yyyy-MM-dd HH:mm:ss
    private String userid; // 评论者id
    private String username; // 评论者名
    private String userHeadUrl; // 评论者头像url

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getUser() {
        return user;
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

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserHeadUrl() {
        return userHeadUrl;
    }

    public void setUserHeadUrl(String userHeadUrl) {
        this.userHeadUrl = userHeadUrl;
    }
}
