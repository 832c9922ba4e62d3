/*
 * Holds three lists, basedata of ProductBuyNodeConfirm plus two card record lists, with plain
 * getters and setters. Each setter keeps the reference it is given, and a list never set reads
 * null.
 */
package com.quavirex.haoyi.node;

import java.util.List;

public class ProductBuyData {

    /**
     * basedata and the two card lists have package access, so classes in this package can replace
     * them without going through the setters.
     */
    List<ProductBuyNodeConfirm> basedata;
    /**
     * Same field names as in MyQuanData but different element types, cardRecord and cardRecordBj,
     * so lists from the two classes are not interchangeable.
     */
    List<cardRecord> card_records_jxq;
    List<cardRecordBj> card_records_bjq;

    public List<cardRecord> getCard_records_jxq() {
        return card_records_jxq;
    }

    public void setCard_records_jxq(List<cardRecord> card_records_jxq) {
        this.card_records_jxq = card_records_jxq;
    }

    public List<ProductBuyNodeConfirm> getBasedata() {
        return basedata;
    }

    public void setBasedata(List<ProductBuyNodeConfirm> basedata) {
        this.basedata = basedata;
    }

    public List<cardRecordBj> getCard_records_bjq() {
        return card_records_bjq;
    }

    public void setCard_records_bjq(List<cardRecordBj> card_records_bjq) {
        this.card_records_bjq = card_records_bjq;
    }
}
