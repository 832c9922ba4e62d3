/*
 * Carries only a mem_account string, which is null until setMem_account is called.
 */
package com.quavirex.haoyi.node;

public class ModifyData {
    private String mem_account;

    public String getMem_account() {
        return mem_account;
    }

    public void setMem_account(String mem_account) {
        this.mem_account = mem_account;
    }
}
