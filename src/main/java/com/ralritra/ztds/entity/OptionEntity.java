/*
 * Holds one answer option of a question: its letter, its text and two flags kept as the strings
 * "0" or "1".
 */
package com.ralritra.ztds.entity;

/**
 * 试题的选项
 */
public class OptionEntity {
    private String key; // A、B、C、D
    private String value; // 选项内容
    private String isSelect; // 是否选中 0:否 1:是
    private String isRight; // 是否正确 0:否 1:是

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public String getIsRight() {
        return isRight;
    }

    public void setIsRight(String isRight) {
        this.isRight = isRight;
    }

    /**
     * Prints all four fields for logging; an option A that is selected and right shows key='A',
     * isSelect='1', isRight='1'.
     */
    @Override
    public String toString() {
        return "OptionEntity{" +
                "key='" + key + '\'' +
                ", value='" + value + '\'' +
                ", isSelect='" + isSelect + '\'' +
                ", isRight='" + isRight + '\'' +
                '}';
    }
}
