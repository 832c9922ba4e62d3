/*
 * Carries an account summary as six strings: owned assets, privileged assets, assets, bank count,
 * cumulative profit and yesterday's profit. Even the bank count is text, so callers must parse it
 * before counting or comparing, and an unset field is null rather than zero. mem_assets is stored
 * on its own, and nothing here checks it against the owned and privileged parts.
 */
package com.quavirex.haoyi.node;

public class MyNode {
    String mem_ownedAssets;
    String mem_privilegedAssets;
    String mem_assets;
    /**
     * A string even though it names a count; no conversion happens here.
     */
    String mem_count_bank;
    String mem_cumulative_profit;
    String mem_yesterday_profit;

    public String getMem_cumulative_profit() {
        return mem_cumulative_profit;
    }

    public void setMem_cumulative_profit(String mem_cumulative_profit) {
        this.mem_cumulative_profit = mem_cumulative_profit;
    }

    public String getMem_yesterday_profit() {
        return mem_yesterday_profit;
    }

    public void setMem_yesterday_profit(String mem_yesterday_profit) {
        this.mem_yesterday_profit = mem_yesterday_profit;
    }

    public String getMem_ownedAssets() {
        return mem_ownedAssets;
    }

    public void setMem_ownedAssets(String mem_ownedAssets) {
        this.mem_ownedAssets = mem_ownedAssets;
    }

    public String getMem_privilegedAssets() {
        return mem_privilegedAssets;
    }

    public void setMem_privilegedAssets(String mem_privilegedAssets) {
        this.mem_privilegedAssets = mem_privilegedAssets;
    }

    public String getMem_assets() {
        return mem_assets;
    }

    public void setMem_assets(String mem_assets) {
        this.mem_assets = mem_assets;
    }

    public String getMem_count_bank() {
        return mem_count_bank;
    }

    public void setMem_count_bank(String mem_count_bank) {
        this.mem_count_bank = mem_count_bank;
    }
}
