/*
 * Groups four lists of record objects, each of a different element type, with two counts kept as
 * text. The class only stores what it is given: the setters keep the caller's list references and
 * the getters return them unchanged, with null for any field never set.
 */
package com.quavirex.haoyi.node;

import com.quavirex.haoyi.util.BengJingQuanUtil;
import com.quavirex.haoyi.util.JiaXiQuanUtil;
import com.quavirex.haoyi.util.JiangLiUtil;
import com.quavirex.haoyi.util.TeQuanUtil;

import java.util.List;

public class MyQuanData {
    private List<BengJingQuanUtil> card_records_bjq;
    private List<JiaXiQuanUtil> card_records_jxq;
    /**
     * The counts are Strings, not numbers, so any arithmetic on them needs parsing first, and
     * nothing here ties them to the sizes of card_records_bjq or card_records_jxq.
     */
    private String count_bjq;
    private String count_jxq;
    /**
     * These two lists have no count fields of their own, unlike the bjq and jxq lists above.
     */
    private List<JiangLiUtil> card_records_swjl;
    private List<TeQuanUtil> card_records_tqbj;

    public List<JiangLiUtil> getCard_records_swjl() {
        return card_records_swjl;
    }

    public void setCard_records_swjl(List<JiangLiUtil> card_records_swjl) {
        this.card_records_swjl = card_records_swjl;
    }

    public List<TeQuanUtil> getCard_records_tqbj() {
        return card_records_tqbj;
    }

    public void setCard_records_tqbj(List<TeQuanUtil> card_records_tqbj) {
        this.card_records_tqbj = card_records_tqbj;
    }

    public void setCount_bjq(String count_bjq) {
        this.count_bjq = count_bjq;
    }

    public String getCount_bjq() {
        return count_bjq;
    }

    public void setCount_jxq(String count_jxq) {
        this.count_jxq = count_jxq;
    }

    public String getCount_jxq() {
        return count_jxq;
    }


    public List<BengJingQuanUtil> getCard_records_bjq() {
        return card_records_bjq;
    }

    public void setCard_records_bjq(List<BengJingQuanUtil> card_records_bjq) {
        this.card_records_bjq = card_records_bjq;
    }

    public List<JiaXiQuanUtil> getCard_records_jxq() {
        return card_records_jxq;
    }

    public void setCard_records_jxq(List<JiaXiQuanUtil> card_records_jxq) {
        this.card_records_jxq = card_records_jxq;
    }
}
