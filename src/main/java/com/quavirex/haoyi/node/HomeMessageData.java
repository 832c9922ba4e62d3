/*
 * Gathers three separate message lists, typed HomeMessageEvent, HomeMessageNotification and
 * HomeMessageSystem, under the suffixes Hd, My and Gg. Each list is stored by reference and starts
 * null, so a reader must handle a missing list as well as an empty one.
 */
package com.quavirex.haoyi.node;

import java.util.List;

public class HomeMessageData {
    List<HomeMessageEvent> mem_message_recordsHd;
    List<HomeMessageNotification> mem_message_recordsMy;
    /**
     * Same element type as the single list in HomeMessageTwoData.
     */
    List<HomeMessageSystem> mem_message_recordsGg;

    public List<HomeMessageEvent> getMem_message_recordsHd() {
        return mem_message_recordsHd;
    }

    public void setMem_message_recordsHd(List<HomeMessageEvent> mem_message_recordsHd) {
        this.mem_message_recordsHd = mem_message_recordsHd;
    }

    public List<HomeMessageNotification> getMem_message_recordsMy() {
        return mem_message_recordsMy;
    }

    public void setMem_message_recordsMy(List<HomeMessageNotification> mem_message_recordsMy) {
        this.mem_message_recordsMy = mem_message_recordsMy;
    }

    public List<HomeMessageSystem> getMem_message_recordsGg() {
        return mem_message_recordsGg;
    }

    public void setMem_message_recordsGg(List<HomeMessageSystem> mem_message_recordsGg) {
        this.mem_message_recordsGg = mem_message_recordsGg;
    }

}
