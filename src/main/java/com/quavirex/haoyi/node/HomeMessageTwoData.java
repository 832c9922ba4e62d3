/*
 * Holds one list of HomeMessageSystem entries, the same element type as the Gg list in
 * HomeMessageData; it is null until set.
 */
package com.quavirex.haoyi.node;

import java.util.List;

public class HomeMessageTwoData {
    List<HomeMessageSystem> mem_message_records;

    public List<HomeMessageSystem> getMem_message_records() {
        return mem_message_records;
    }

    public void setMem_message_records(List<HomeMessageSystem> mem_message_records) {
        this.mem_message_records = mem_message_records;
    }

}
