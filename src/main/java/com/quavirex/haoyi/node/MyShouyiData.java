/*
 * Holds seven figures, all stored as Strings, and does no arithmetic on them, so each getter
 * returns exactly the text its setter was given, or null if that setter never ran.
 */
package com.quavirex.haoyi.node;

public class MyShouyiData {

    /**
     * Every value here is text, so each figure keeps whatever formatting it arrived with, and
     * comparing or adding two of them needs parsing first.
     */
    private String mem_yesterday_profit;
    private String mem_ownedAssets;
    private String mem_privilegedAssets;
    private String mem_cumulative_profit;
    private String mem_assets;
    private String mem_count_bank;
    private String sum_xianjinhongbao;

    public String getSum_xianjinhongbao() {
        return sum_xianjinhongbao;
    }

    public void setSum_xianjinhongbao(String sum_xianjinhongbao) {
        this.sum_xianjinhongbao = sum_xianjinhongbao;
    }

    /**
     * From here on the accessors keep the lowercase field name right after get or set, unlike
     * getSum_xianjinhongbao above, so anything that finds these properties through accessor names
     * sees them spelled that way.
     */
    public String getmem_yesterday_profit() {
        return mem_yesterday_profit;
    }

    public void setmem_yesterday_profit(String mem_yesterday_profit) {
        this.mem_yesterday_profit = mem_yesterday_profit;
    }

    public String getmem_ownedAssets() {
        return mem_ownedAssets;
    }

    public void setmem_ownedAssets(String mem_ownedAssets) {
        this.mem_ownedAssets = mem_ownedAssets;
    }

    public String getmem_privilegedAssets() {
        return mem_privilegedAssets;
    }

    public void setmem_privilegedAssets(String mem_privilegedAssets) {
        this.mem_privilegedAssets = mem_privilegedAssets;
    }

    public String getmem_cumulative_profit() {
        return mem_cumulative_profit;
    }

    public void setmem_cumulative_profit(String mem_cumulative_profit) {
        this.mem_cumulative_profit = mem_cumulative_profit;
    }

    public String getmem_assets() {
        return mem_assets;
    }

    public void setmem_assets(String mem_assets) {
        this.mem_assets = mem_assets;
    }

    public String getmem_count_bank() {
        return mem_count_bank;
    }

    public void setmem_count_bank(String mem_count_bank) {
        this.mem_count_bank = mem_count_bank;
    }
}
