/*
 * Carries a single list of CardBag2_1Util entries; the setter stores the caller's list reference
 * and the getter returns that same reference, or null if none was set.
 */
package com.quavirex.haoyi.node;

import com.quavirex.haoyi.util.CardBag2_1Util;

import java.util.List;

public class MyQuan2_1Data {

    private List<CardBag2_1Util> card_list;

    public List<CardBag2_1Util> getCard_list() {
        return card_list;
    }

    public void setCard_list(List<CardBag2_1Util> card_list) {
        this.card_list = card_list;
    }
}
