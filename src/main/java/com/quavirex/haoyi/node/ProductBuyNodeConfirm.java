/*
 * Gathers eleven string fields, covering account details, amounts, a rate, a day count and a card
 * id, each with a plain getter and setter. The class computes nothing, so every value, including
 * income and pay_sum, must arrive already worked out, and each stays null until its setter runs.
 */
package com.quavirex.haoyi.node;

public class ProductBuyNodeConfirm {

    String mem_account;
    String account_name;
    /**
     * sum, rate, day and income are independent text; nothing here derives income from the other
     * three or keeps the four consistent.
     */
    String sum;
    String rate;
    String day;
    String income;
    String bjq_sum;
    String card_id;
    /**
     * pay_sum is stored on its own as well, so it is not recalculated when sum, bjq_sum or
     * sum_xianjinhongbao change.
     */
    String pay_sum;
    String sum_xianjinhongbao;
    /**
     * bjqSelectMax is text too, and nothing here checks bjq_sum against it.
     */
    String bjqSelectMax;

    public String getBjqSelectMax() {
        return bjqSelectMax;
    }

    public void setBjqSelectMax(String bjqSelectMax) {
        this.bjqSelectMax = bjqSelectMax;
    }

    public String getSum_xianjinhongbao() {
        return sum_xianjinhongbao;
    }

    public void setSum_xianjinhongbao(String sum_xianjinhongbao) {
        this.sum_xianjinhongbao = sum_xianjinhongbao;
    }

    public String getMem_account() {
        return mem_account;
    }

    public void setMem_account(String mem_account) {
        this.mem_account = mem_account;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getBjq_sum() {
        return bjq_sum;
    }

    public void setBjq_sum(String bjq_sum) {
        this.bjq_sum = bjq_sum;
    }

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getPay_sum() {
        return pay_sum;
    }

    public void setPay_sum(String pay_sum) {
        this.pay_sum = pay_sum;
    }
}
