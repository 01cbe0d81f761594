/*
 * Plain holder of an achievement's name and its count, both kept as strings with getters and
 * setters.
 */
package com.ralritra.ztds.entity;

/**
 * 成就(Achievement)
 */
public class AchievementEntity {
    private String content; // 成就名
    private String count; // 次数

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
