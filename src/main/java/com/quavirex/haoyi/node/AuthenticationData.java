/*
 * Carries two strings, mem_real_name and mem_idcard, through plain getters and setters; nothing
 * checks their format, so any string or null is kept as given.
 */
package com.quavirex.haoyi.node;

public class AuthenticationData {
    /**
     * 实名
     */
    private String mem_real_name;
    /**
     * 身份证
     */
    private String mem_idcard;

    public String getMem_real_name() {
        return mem_real_name;
    }

    public void setMem_real_name(String mem_real_name) {
        this.mem_real_name = mem_real_name;
    }

    public String getMem_idcard() {
        return mem_idcard;
    }

    public void setMem_idcard(String mem_idcard) {
        this.mem_idcard = mem_idcard;
    }
}
