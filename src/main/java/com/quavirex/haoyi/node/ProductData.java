/*
 * A flat bean of twenty-two String fields in five groups told apart by suffix (_xsb, _1yue, _3yue,
 * _6yue, _12yue), each field with its own getter and setter. No method reads a second field, so
 * nothing links a group's values: setting rate_3yue changes only rate_3yue, and amount and
 * surplusAmount are never checked against each other.
 */
package com.quavirex.haoyi.node;

/**
 * Holds five groups of product figures, one per suffix, all as plain strings. Nothing is parsed or
 * checked here, so an unset field reads as null, and rates or amounts must be parsed by the
 * reader, who also handles empty or non-numeric text.
 */
public class ProductData {
    /**
     * These fields have package access, so classes in this package can read or write them directly
     * and skip the accessors below.
     */
    String buyCount_xsb;
    /**
     * Rates stay text, so comparing two of them as strings orders them by characters, e.g. "10"
     * sorts before "9"; parse them before comparing.
     */
    String rate_xsb;
    /**
     * amount and surplusAmount carry no unit or scale here; each is whatever text was stored.
     */
    String amount_xsb;
    String surplusAmount_xsb;

    /**
     * In the _1yue group the two extra rate fields sit between rate and amount, so its field
     * layout differs from the four-field pattern the other groups share.
     */
    String buyCount_1yue;
    String rate_1yue;
    /**
     * Only the _1yue group has maxRate and monthAddRate. The other four groups carry just
     * buyCount, rate, amount and surplusAmount, so code that loops over the groups cannot expect
     * these two fields elsewhere.
     */
    String maxRate_1yue;
    String monthAddRate_1yue;
    String amount_1yue;
    String surplusAmount_1yue;

    /**
     * The _3yue, _6yue and _12yue groups each repeat the _xsb layout under their own suffix.
     */
    String buyCount_3yue;
    String rate_3yue;
    String amount_3yue;
    String surplusAmount_3yue;

    String buyCount_6yue;
    String rate_6yue;
    String amount_6yue;
    String surplusAmount_6yue;

    /**
     * Adding a group means four new fields and eight accessors written by hand; nothing here
     * builds names from a suffix or loops over the groups.
     */
    String buyCount_12yue;
    String rate_12yue;
    String amount_12yue;
    String surplusAmount_12yue;

    /**
     * The getters and setters pass values straight through with no trimming or defaulting. Setting
     * null clears a field.
     */
    public String getBuyCount_xsb() {
        return buyCount_xsb;
    }

    public void setBuyCount_xsb(String buyCount_xsb) {
        this.buyCount_xsb = buyCount_xsb;
    }

    public String getRate_xsb() {
        return rate_xsb;
    }

    public void setRate_xsb(String rate_xsb) {
        this.rate_xsb = rate_xsb;
    }

    public String getAmount_xsb() {
        return amount_xsb;
    }

    public void setAmount_xsb(String amount_xsb) {
        this.amount_xsb = amount_xsb;
    }

    public String getSurplusAmount_xsb() {
        return surplusAmount_xsb;
    }

    public void setSurplusAmount_xsb(String surplusAmount_xsb) {
        this.surplusAmount_xsb = surplusAmount_xsb;
    }

    /**
     * Accessors follow the field order group by group, each getter and setter tied to the field of
     * the same name.
     */
    public String getBuyCount_1yue() {
        return buyCount_1yue;
    }

    public void setBuyCount_1yue(String buyCount_1yue) {
        this.buyCount_1yue = buyCount_1yue;
    }

    public String getRate_1yue() {
        return rate_1yue;
    }

    public void setRate_1yue(String rate_1yue) {
        this.rate_1yue = rate_1yue;
    }

    /**
     * maxRate and monthAddRate accessors exist for _1yue alone; there is no getMaxRate_3yue or
     * matching setter for any other suffix.
     */
    public String getMaxRate_1yue() {
        return maxRate_1yue;
    }

    public void setMaxRate_1yue(String maxRate_1yue) {
        this.maxRate_1yue = maxRate_1yue;
    }

    public String getMonthAddRate_1yue() {
        return monthAddRate_1yue;
    }

    public void setMonthAddRate_1yue(String monthAddRate_1yue) {
        this.monthAddRate_1yue = monthAddRate_1yue;
    }

    public String getAmount_1yue() {
        return amount_1yue;
    }

    public void setAmount_1yue(String amount_1yue) {
        this.amount_1yue = amount_1yue;
    }

    public String getSurplusAmount_1yue() {
        return surplusAmount_1yue;
    }

    public void setSurplusAmount_1yue(String surplusAmount_1yue) {
        this.surplusAmount_1yue = surplusAmount_1yue;
    }

    public String getBuyCount_3yue() {
        return buyCount_3yue;
    }

    public void setBuyCount_3yue(String buyCount_3yue) {
        this.buyCount_3yue = buyCount_3yue;
    }

    public String getRate_3yue() {
        return rate_3yue;
    }

    public void setRate_3yue(String rate_3yue) {
        this.rate_3yue = rate_3yue;
    }

    public String getAmount_3yue() {
        return amount_3yue;
    }

    public void setAmount_3yue(String amount_3yue) {
        this.amount_3yue = amount_3yue;
    }

    public String getSurplusAmount_3yue() {
        return surplusAmount_3yue;
    }

    public void setSurplusAmount_3yue(String surplusAmount_3yue) {
        this.surplusAmount_3yue = surplusAmount_3yue;
    }

    public String getBuyCount_6yue() {
        return buyCount_6yue;
    }

    public void setBuyCount_6yue(String buyCount_6yue) {
        this.buyCount_6yue = buyCount_6yue;
    }

    public String getRate_6yue() {
        return rate_6yue;
    }

    public void setRate_6yue(String rate_6yue) {
        this.rate_6yue = rate_6yue;
    }

    public String getAmount_6yue() {
        return amount_6yue;
    }

    public void setAmount_6yue(String amount_6yue) {
        this.amount_6yue = amount_6yue;
    }

    public String getSurplusAmount_6yue() {
        return surplusAmount_6yue;
    }

    public void setSurplusAmount_6yue(String surplusAmount_6yue) {
        this.surplusAmount_6yue = surplusAmount_6yue;
    }

    public String getBuyCount_12yue() {
        return buyCount_12yue;
    }

    public void setBuyCount_12yue(String buyCount_12yue) {
        this.buyCount_12yue = buyCount_12yue;
    }

    public String getRate_12yue() {
        return rate_12yue;
    }

    public void setRate_12yue(String rate_12yue) {
        this.rate_12yue = rate_12yue;
    }

    public String getAmount_12yue() {
        return amount_12yue;
    }

    public void setAmount_12yue(String amount_12yue) {
        this.amount_12yue = amount_12yue;
    }

    public String getSurplusAmount_12yue() {
        return surplusAmount_12yue;
    }

    public void setSurplusAmount_12yue(String surplusAmount_12yue) {
        this.surplusAmount_12yue = surplusAmount_12yue;
    }

}
