/*
 * Holds one banner's image, click message and link; img can be set but has no getter here, while
 * content and url can be read and written.
 */
package com.ralritra.ztds.entity;

/**
 * 轮播图(Banners / StudyBanners)
 */
public class BannerEntity {
    private String img; // 图片url
    private String content; // 点击后提示的内容
    private String url; // 点击后打开的链接

    public void setImg(String img) {
        this.img = img;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
