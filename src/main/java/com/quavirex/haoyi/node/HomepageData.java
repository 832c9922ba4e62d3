/*
 * Holds the home page payload of MainhomeNode: five text fields and three link lists, each kept by
 * reference and returned exactly as set.
 */
package com.quavirex.haoyi.node;

import java.util.List;

/**
 * sign_days is text, so it must be parsed before any arithmetic. Expect null if it was never set.
 */
public class HomepageData {
    /**
     * sign_status and islog are strings, not booleans, so callers compare them with equals rather
     * than testing truth.
     */
    private String sign_status;
    private String sign_days;
    /**
     * mem_ewm_path and guagua_url are kept without any format check, so they may be empty or null.
     */
    private String mem_ewm_path;
    private String guagua_url;
    private String islog;
    private List<Advers> link_activities;
    private List<Advers> link_banners;
    /**
     * link_bottom3 holds Adverhjx, which is a different element type from the two Advers lists
     * above.
     */
    private List<Adverhjx> link_bottom3;

    /**
     * Returns null if no list was set, so check before iterating, just as with the two Advers
     * lists.
     */
    public List<Adverhjx> getLink_bottom3() {
        return link_bottom3;
    }

    /**
     * Assigning null clears the bottom list; no copy is made, so later edits to the passed list
     * show here.
     */
    public void setLink_bottom3(List<Adverhjx> link_bottom3) {
        this.link_bottom3 = link_bottom3;
    }

    /**
     * The activity and banner lists are returned by reference, so editing them changes this
     * object.
     */
    public List<Advers> getLink_activities() {
        return link_activities;
    }

    public void setLink_activities(List<Advers> link_activities) {
        this.link_activities = link_activities;
    }

    public List<Advers> getLink_banners() {
        return link_banners;
    }

    public void setLink_banners(List<Advers> link_banners) {
        this.link_banners = link_banners;
    }

    public String getSign_status() {
        return sign_status;
    }

    public void setSign_status(String sign_status) {
        this.sign_status = sign_status;
    }

    public String getSign_days() {
        return sign_days;
    }

    public void setSign_days(String sign_days) {
        this.sign_days = sign_days;
    }

    public String getMem_ewm_path() {
        return mem_ewm_path;
    }

    public void setMem_ewm_path(String mem_ewm_path) {
        this.mem_ewm_path = mem_ewm_path;
    }

    public String getGuagua_url() {
        return guagua_url;
    }

    public void setGuagua_url(String guagua_url) {
        this.guagua_url = guagua_url;
    }

    public String getIslog() {
        return islog;
    }

    public void setIslog(String islog) {
        this.islog = islog;
    }
}
