/*
 * Describes a web page to share: title, summary text, link, an image URL used by the QQ sharer and
 * a Bitmap used for the WeChat thumbnail. It is set once through the constructor and then only
 * read.
 */
package com.oblefen.gaoxiao.thirdplat.data;

import android.graphics.Bitmap;

/**
 * 描述：分享的网页内容
 */
public class ShareContentWebpage {
    private String title;
    private String content;
    private String url;
    private String imageUrl;
    /**
     * May be null; the WeChat sharer then sends no thumbnail.
     */
    private Bitmap image;

    public ShareContentWebpage(String title, String content, String url, String imageUrl, Bitmap image) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageUrl = imageUrl;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Bitmap getImage() {
        return image;
    }
}
