/*
 * Describes one link item with the same link URL, picture path and title strings as Advers, plus
 * an Ioslog string. The two classes share no parent beyond Object, so moving data between them
 * means copying field by field.
 */
package com.quavirex.haoyi.node;

public class FindAdvItem {
    private String Ioslog;
    private String link_url;
    private String link_pic_path;
    private String link_title;

    public String getIoslog() {
        return Ioslog;
    }

    public void setIoslog(String ioslog) {
        Ioslog = ioslog;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getLink_pic_path() {
        return link_pic_path;
    }

    public void setLink_pic_path(String link_pic_path) {
        this.link_pic_path = link_pic_path;
    }

    public String getLink_title() {
        return link_title;
    }

    public void setLink_title(String link_title) {
        this.link_title = link_title;
    }

}
