/*
 * Immutable pair of display text and id for one picker entry; both fields are set only in the
 * constructor.
 */
package com.ralritra.ztds.entity;

/**
 * PickerScrollView的选项
 */
public class Pickers {
    private String showConetnt; // 显示的内容
    private String showId; // 选项的id

    public Pickers(String showConetnt, String showId) {
        this.showConetnt = showConetnt;
        this.showId = showId;
    }

    public String getShowConetnt() {
        return showConetnt;
    }

    public String getShowId() {
        return showId;
    }
}
