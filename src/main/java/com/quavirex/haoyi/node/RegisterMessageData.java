/*
 * Carries an account, an SMS code, a link URL and an SMS milliseconds value as private strings.
 * They can be reached only through getters and setters, which store and return values unchanged.
 */
package com.quavirex.haoyi.node;

public class RegisterMessageData {

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    private String link_url;

    public String getSms_Milliseconds() {
        return sms_Milliseconds;
    }

    public void setSms_Milliseconds(String sms_Milliseconds) {
        this.sms_Milliseconds = sms_Milliseconds;
    }

    /**
     * This milliseconds value is text rather than a number, so it must be parsed before any time
     * arithmetic.
     */
    private String sms_Milliseconds;

    public String getMem_account() {
        return mem_account;
    }

    public void setMem_account(String mem_account) {
        this.mem_account = mem_account;
    }

    public String getSms_code() {
        return sms_code;
    }

    public void setSms_code(String sms_code) {
        this.sms_code = sms_code;
    }

    private String mem_account;
    private String sms_code;

}
