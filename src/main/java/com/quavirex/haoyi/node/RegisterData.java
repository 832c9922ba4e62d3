/*
 * Holds a member's account, profile and asset data, plus a token, all as strings. Every field has
 * a getter and setter pair, and most fields are also public, so writing the field directly or
 * calling the setter gives the same result. No method validates or converts a value, and any field
 * that was never set reads as null.
 */
package com.quavirex.haoyi.node;

public class RegisterData {
    //用户账号
    public String mem_account;
    //用户邀请码
    public String mem_invite_code;
    /**
     * Status values are stored as received. This class defines no allowed set for them, so their
     * meaning comes only from the code that reads or writes them.
     */
    public String mem_rz_status;
    public String txpwd_status;
    public String mem_realname;
    public String mem_idcard;
    public String mem_bankcard;
    /**
     * register_time is plain text, not a date type, so no format or time zone is enforced here.
     */
    public String register_time;
    public String mem_headpic_path;
    public String mem_count_bank;

    /**
     * Each asset figure is an independent string, and setting one never changes another.
     */
    public String mem_assets;
    /**
     * Unlike the fields around them, these two profit fields are not public. Code outside
     * com.quavirex.haoyi.node must use getMem_yesterday_profit and getMem_cumulative_profit to
     * read them.
     */
    String mem_yesterday_profit;
    String mem_cumulative_profit;
    public String mem_privilegedAssets;
    public String mem_ownedAssets;

    /**
     * The token is only stored, never checked or changed. To clear it, a caller has to set it to
     * null explicitly.
     */
    public String token;

    /**
     * The setters here simply assign their argument. Calling one twice keeps the last value, and
     * passing null stores null.
     */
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

    public String getMem_headpic_path() {
        return mem_headpic_path;
    }

    public void setMem_headpic_path(String mem_headpic_path) {
        this.mem_headpic_path = mem_headpic_path;
    }

    public String getRegister_time() {
        return register_time;
    }

    public void setRegister_time(String register_time) {
        this.register_time = register_time;
    }

    public String getMem_idcard() {
        return mem_idcard;
    }

    public void setMem_idcard(String mem_idcard) {
        this.mem_idcard = mem_idcard;
    }

    public String getMem_realname() {
        return mem_realname;
    }

    public void setMem_realname(String mem_realname) {
        this.mem_realname = mem_realname;
    }

    public String getMem_bankcard() {
        return mem_bankcard;
    }

    public void setMem_bankcard(String mem_bankcard) {
        this.mem_bankcard = mem_bankcard;
    }

    public String getTxpwd_status() {
        return txpwd_status;
    }

    public void setTxpwd_status(String txpwd_status) {
        this.txpwd_status = txpwd_status;
    }

    public String getMem_rz_status() {
        return mem_rz_status;
    }

    public void setMem_rz_status(String mem_rz_status) {
        this.mem_rz_status = mem_rz_status;
    }

    public String getMem_invite_code() {
        return mem_invite_code;
    }

    public void setMem_invite_code(String mem_invite_code) {
        this.mem_invite_code = mem_invite_code;
    }

    public String getMem_account() {
        return mem_account;
    }

    public void setMem_account(String mem_account) {
        this.mem_account = mem_account;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
