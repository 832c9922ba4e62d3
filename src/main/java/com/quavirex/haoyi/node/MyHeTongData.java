/*
 * Holds one list of MyHeTongUtil records, stored and returned as the same reference; it is null
 * until setRecords is called.
 */
package com.quavirex.haoyi.node;

import com.quavirex.haoyi.util.MyHeTongUtil;

import java.util.List;

public class MyHeTongData {
    private List<MyHeTongUtil> records;

    public void setRecords(List<MyHeTongUtil> records) {
        this.records = records;
    }

    public List<MyHeTongUtil> getRecords() {
        return this.records;
    }
}
