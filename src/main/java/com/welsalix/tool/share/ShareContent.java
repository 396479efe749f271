/*
 * Mutable fields for one share; WeChatShareUtil reads title, description, url and img to choose
 * and fill the WeChat message.
 */
package com.welsalix.tool.share;

import android.graphics.Bitmap;

/**
 * What a share carries.
 */
public class ShareContent {

    private String title;
    private String description;
    private String url;
    private String thumbmail;
    /**
     * Shared as the image itself, or scaled to a 150-pixel square thumbnail for a webpage share;
     * SHARE_TYPE_TEXT ignores it.
     */
    private Bitmap img;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Null or empty keeps the share from going as a webpage.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The path of the image file that img was decoded from. */
    public void setThumbmail(String thumbmail) {
        this.thumbmail = thumbmail;
    }

    public Bitmap getImg() {
        return img;
    }

    public void setImg(Bitmap img) {
        this.img = img;
    }
}
