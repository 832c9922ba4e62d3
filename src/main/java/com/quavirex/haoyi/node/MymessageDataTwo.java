/*
 * Pairs an account string with a list of MymessageData records; the list reference is stored and
 * returned as given, so changes made through either side show up in both.
 */
package com.quavirex.haoyi.node;

import java.util.List;

public class MymessageDataTwo {
    private String mem_account;
    private List<MymessageData> mem_message_records;

    public String getMem_account() {
        return mem_account;
    }

    public void setMem_account(String mem_account) {
        this.mem_account = mem_account;
    }

    public List<MymessageData> getMem_message_records() {
        return mem_message_records;
    }

    public void setMem_message_records(List<MymessageData> mem_message_records) {
        this.mem_message_records = mem_message_records;
    }
}
