/*
 * Holds the details of one product as fourteen text fields. Each field has a getter and setter
 * pair that reads or replaces it without checks or conversion. No field depends on another, so
 * they can be filled in any order, and a field that was never set reads back as null.
 */
package com.quavirex.haoyi.node;

public class ProductDetailnode {
    /**
     * The fields have no access modifier, so other classes in this package can read and write them
     * directly without going through the accessors below. Any logic added to a setter will not run
     * for those direct writes.
     */
    String rate;
    String day;
    String yqsy;//预期收益
    String cpqx;//产品期限
    String ldx;//流动性
    String xtfs;//协商方式
    String sygz;//收益规则
    String hyt_syje;//计算举例
    String qtje;//起投金额
    String db_pic;//担保图片路径
    String modelAgreement;
    /**
     * The purchase limits are kept as the text they were set with. This class does not parse them
     * or compare the two, so a value such as "100.00" comes back exactly as it went in.
     */
    String buyMinSum;//最小金额
    String buyMaxSum;//最大金额
    String gmtj;//购买条件

    /**
     * Like every accessor here, this returns the stored reference unchanged, and the matching
     * setter accepts anything, including null.
     */
    public String getGmtj() {
        return gmtj;
    }

    public void setGmtj(String gmtj) {
        this.gmtj = gmtj;
    }

    public String getBuyMinSum() {
        return buyMinSum;
    }

    public void setBuyMinSum(String buyMinSum) {
        this.buyMinSum = buyMinSum;
    }

    public String getBuyMaxSum() {
        return buyMaxSum;
    }

    public void setBuyMaxSum(String buyMaxSum) {
        this.buyMaxSum = buyMaxSum;
    }

    public String getModelAgreement() {
        return modelAgreement;
    }

    public void setModelAgreement(String modelAgreement) {
        this.modelAgreement = modelAgreement;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getYqsy() {
        return yqsy;
    }

    public void setYqsy(String yqsy) {
        this.yqsy = yqsy;
    }

    public String getCpqx() {
        return cpqx;
    }

    public void setCpqx(String cpqx) {
        this.cpqx = cpqx;
    }

    public String getLdx() {
        return ldx;
    }

    public void setLdx(String ldx) {
        this.ldx = ldx;
    }

    public String getXtfs() {
        return xtfs;
    }

    public void setXtfs(String xtfs) {
        this.xtfs = xtfs;
    }

    public String getDb_pic() {
        return db_pic;
    }

    public void setDb_pic(String db_pic) {
        this.db_pic = db_pic;
    }

    public String getHyt_syje() {
        return hyt_syje;
    }

    public void setHyt_syje(String hyt_syje) {
        this.hyt_syje = hyt_syje;
    }

    public String getSygz() {
        return sygz;
    }

    public void setSygz(String sygz) {
        this.sygz = sygz;
    }

    public String getQtje() {
        return qtje;
    }

    public void setQtje(String qtje) {
        this.qtje = qtje;
    }
}
