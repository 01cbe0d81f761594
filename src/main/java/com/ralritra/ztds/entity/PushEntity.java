/*
 * Carries six string fields of a push message with plain getters and setters and no logic of its
 * own. It is Serializable so the whole object can be passed as one value.
 */
package com.ralritra.ztds.entity;

import java.io.Serializable;

public class PushEntity implements Serializable {

    private String action;
    private String alert;
    private String type;
    /**
     * These three fields start with a capital letter and their setters take parameters of the same
     * name, so each setter needs this. to reach the field.
     */
    private String RecommendModelId;
    private String ShortAnswerId;
    private String ImgModelId;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRecommendModelId() {
        return RecommendModelId;
    }

    public void setRecommendModelId(String RecommendModelId) {
        this.RecommendModelId = RecommendModelId;
    }

    public String getShortAnswerId() {
        return ShortAnswerId;
    }

    public void setShortAnswerId(String ShortAnswerId) {
        this.ShortAnswerId = ShortAnswerId;
    }

    public String getImgModelId() {
        return ImgModelId;
    }

    public void setImgModelId(String ImgModelId) {
        this.ImgModelId = ImgModelId;
    }

    /**
     * Prints all six fields, each quoted, with unset fields shown as null.
     */
    @Override
    public String toString() {
        return "PushEntity{" +
                "action='" + action + '\'' +
                ", alert='" + alert + '\'' +
                ", type='" + type + '\'' +
                ", RecommendModelId='" + RecommendModelId + '\'' +
                ", ShortAnswerId='" + ShortAnswerId + '\'' +
                ", ImgModelId='" + ImgModelId + '\'' +
                '}';
    }
}
