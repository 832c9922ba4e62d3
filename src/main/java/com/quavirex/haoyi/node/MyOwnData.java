/*
 * Holds one account's figures in groups named Y, M, Q, Q3, Q6 and Q9, plus account text, own
 * capital and two privilege fields, as the payload MyOwnNode returns. Each value has a private
 * field and a getter and setter that only read or assign it, so the object is a flat record with
 * no logic and no links between fields.
 */
package com.quavirex.haoyi.node;

/**
 * Plain holder of per-account figures. Every value, rates and amounts included, is kept as text,
 * so callers parse before doing arithmetic and must handle null for any field never set. No setter
 * validates or converts its argument.
 */
public class MyOwnData {
    /**
     * Because every value is text, parsing a missing field fails: Double.parseDouble(null) throws
     * NullPointerException and Double.parseDouble("") throws NumberFormatException.
     */
    private	String	mem_account	;
    /**
     * The Y group has asset, principal, profit and two rate fields but no total_rate, unlike the
     * M, Q3, Q6 and Q9 groups.
     */
    private	String	mem_Y_account_asset	;
    private	String	mem_Y_principal	;
    private	String	mem_Y_account_profit	;
    /**
     * Distinct from mem_Y_account_rate and mem_Y_principal. The lower-case y is part of the name,
     * and its accessors are getMem_y_rate and setMem_y_rate.
     */
    private	String	mem_y_rate	;
    /**
     * The M group's remaining fields, mem_M_account_ownCapital, mem_M_account_principal and
     * mem_M_total_rate, are declared further down but belong to the same object.
     */
    private	String	mem_M_account_asset	;
    private	String	mem_M_account_profit	;
    private	String	mem_M_rate	;
    private	String	mem_Y_account_rate	;
    /**
     * The mem_Q_account fields have no 3, 6 or 9 suffix and are separate from those groups.
     */
    private	String	mem_Q_account_asset	;
    /**
     * Unlike the numbered Q groups, this one has an asset field but no rate or total_rate field.
     */
    private	String	mem_Q_account_principal	;
    private	String	mem_Q_account_profit	;
    /**
     * The Q3, Q6 and Q9 groups repeat the same four fields (account_profit, total_rate, principal,
     * rate), each with its own getter and setter.
     */
    private	String	mem_Q3_account_profit	;
    private	String	mem_Q3_total_rate	;
    private	String	mem_Q3_principal	;
    private	String	mem_Q3_rate	;
    private	String	mem_Q6_account_profit	;
    private	String	mem_Q6_total_rate	;
    private	String	mem_Q6_principal	;
    private	String	mem_Q6_rate	;
    private	String	mem_Q9_account_profit	;
    private	String	mem_Q9_total_rate	;
    private	String	mem_Q9_principal	;
    private	String	mem_Q9_rate	;
    private	String	mem_M_account_ownCapital	;
    private	String	mem_M_account_principal	;
    /**
     * The two privilege fields mix naming styles, and their accessors copy them exactly:
     * getMem_privilege_income_rate but getMem_privilegedPrincipal.
     */
    private	String	mem_privilege_income_rate	;
    private	String	mem_privilegedPrincipal	;

    public String getMem_account() {
        return mem_account;
    }

    /**
     * Like every setter here, this overwrites without comparing, so passing null clears the value
     * and getMem_account then returns null.
     */
    public void setMem_account(String mem_account) {
        this.mem_account = mem_account;
    }

    public String getMem_privilege_income_rate() {
        return mem_privilege_income_rate;
    }

    /**
     * Stored exactly as passed; "5%" and "0.05" would both be kept, and nothing here says which
     * form callers send.
     */
    public void setMem_privilege_income_rate(String mem_privilege_income_rate) {
        this.mem_privilege_income_rate = mem_privilege_income_rate;
    }

    /**
     * Accessors only read or assign and derive no figure from another, so asset, principal and
     * profit for one period can disagree if set that way.
     */
    public String getMem_M_account_asset() {
        return mem_M_account_asset;
    }

    public void setMem_M_account_asset(String mem_M_account_asset) {
        this.mem_M_account_asset = mem_M_account_asset;
    }

    /**
     * Own capital and principal for M are separate fields; the class does not add them or check
     * them against the asset.
     */
    public String getMem_M_account_ownCapital() {
        return mem_M_account_ownCapital;
    }

    public void setMem_M_account_ownCapital(String mem_M_account_ownCapital) {
        this.mem_M_account_ownCapital = mem_M_account_ownCapital;
    }

    public String getMem_privilegedPrincipal() {
        return mem_privilegedPrincipal;
    }

    public void setMem_privilegedPrincipal(String mem_privilegedPrincipal) {
        this.mem_privilegedPrincipal = mem_privilegedPrincipal;
    }

    public String getMem_M_account_profit() {
        return mem_M_account_profit;
    }

    public void setMem_M_account_profit(String mem_M_account_profit) {
        this.mem_M_account_profit = mem_M_account_profit;
    }

    /**
     * mem_M_rate and mem_M_total_rate are independent; setting one leaves the other as it was.
     */
    public String getMem_M_rate() {
        return mem_M_rate;
    }

    public void setMem_M_rate(String mem_M_rate) {
        this.mem_M_rate = mem_M_rate;
    }
    /**
     * Declared apart from the other fields but it is an ordinary instance field like them; it
     * starts as null and only setMem_M_total_rate changes it.
     */
    private	String	mem_M_total_rate	;

    public String getMem_M_total_rate() {
        return mem_M_total_rate;
    }

    public void setMem_M_total_rate(String mem_M_total_rate) {
        this.mem_M_total_rate = mem_M_total_rate;
    }

    public String getMem_M_account_principal() {
        return mem_M_account_principal;
    }

    public void setMem_M_account_principal(String mem_M_account_principal) {
        this.mem_M_account_principal = mem_M_account_principal;
    }

    /**
     * The Q principal here is its own field; setting mem_Q3_principal, mem_Q6_principal or
     * mem_Q9_principal does not change it.
     */
    public String getMem_Q_account_principal() {
        return mem_Q_account_principal;
    }

    public void setMem_Q_account_principal(String mem_Q_account_principal) {
        this.mem_Q_account_principal = mem_Q_account_principal;
    }

    public String getMem_Q_account_asset() {
        return mem_Q_account_asset;
    }

    public void setMem_Q_account_asset(String mem_Q_account_asset) {
        this.mem_Q_account_asset = mem_Q_account_asset;
    }

    public String getMem_Q_account_profit() {
        return mem_Q_account_profit;
    }

    public void setMem_Q_account_profit(String mem_Q_account_profit) {
        this.mem_Q_account_profit = mem_Q_account_profit;
    }

    /**
     * The Q3, Q6 and Q9 accessors appear in the order rate, principal, total_rate, account_profit,
     * the reverse of their field order.
     */
    public String getMem_Q3_rate() {
        return mem_Q3_rate;
    }

    public void setMem_Q3_rate(String mem_Q3_rate) {
        this.mem_Q3_rate = mem_Q3_rate;
    }

    public String getMem_Q3_principal() {
        return mem_Q3_principal;
    }

    /**
     * Principals are strings, so comparing "900" and "1000" as text puts "1000" first; parse
     * before comparing amounts.
     */
    public void setMem_Q3_principal(String mem_Q3_principal) {
        this.mem_Q3_principal = mem_Q3_principal;
    }

    public String getMem_Q3_total_rate() {
        return mem_Q3_total_rate;
    }

    /**
     * Text keeps the sender's formatting: set "12.50" and the getter returns "12.50", while
     * Double.parseDouble would give 12.5.
     */
    public void setMem_Q3_total_rate(String mem_Q3_total_rate) {
        this.mem_Q3_total_rate = mem_Q3_total_rate;
    }

    public String getMem_Q3_account_profit() {
        return mem_Q3_account_profit;
    }

    public void setMem_Q3_account_profit(String mem_Q3_account_profit) {
        this.mem_Q3_account_profit = mem_Q3_account_profit;
    }

    public String getMem_Q6_rate() {
        return mem_Q6_rate;
    }

    public void setMem_Q6_rate(String mem_Q6_rate) {
        this.mem_Q6_rate = mem_Q6_rate;
    }

    public String getMem_Q6_principal() {
        return mem_Q6_principal;
    }

    public void setMem_Q6_principal(String mem_Q6_principal) {
        this.mem_Q6_principal = mem_Q6_principal;
    }

    public String getMem_Q6_total_rate() {
        return mem_Q6_total_rate;
    }

    public void setMem_Q6_total_rate(String mem_Q6_total_rate) {
        this.mem_Q6_total_rate = mem_Q6_total_rate;
    }

    public String getMem_Q6_account_profit() {
        return mem_Q6_account_profit;
    }

    public void setMem_Q6_account_profit(String mem_Q6_account_profit) {
        this.mem_Q6_account_profit = mem_Q6_account_profit;
    }

    /**
     * The Q9 fields mirror Q3 and Q6 one for one, so another such group needs four fields and
     * eight accessors.
     */
    public String getMem_Q9_rate() {
        return mem_Q9_rate;
    }

    public void setMem_Q9_rate(String mem_Q9_rate) {
        this.mem_Q9_rate = mem_Q9_rate;
    }

    public String getMem_Q9_principal() {
        return mem_Q9_principal;
    }

    public void setMem_Q9_principal(String mem_Q9_principal) {
        this.mem_Q9_principal = mem_Q9_principal;
    }

    public String getMem_Q9_total_rate() {
        return mem_Q9_total_rate;
    }

    /**
     * Setting Q9's total_rate leaves mem_Q9_rate untouched, so the two can hold unrelated values.
     */
    public void setMem_Q9_total_rate(String mem_Q9_total_rate) {
        this.mem_Q9_total_rate = mem_Q9_total_rate;
    }

    public String getMem_Q9_account_profit() {
        return mem_Q9_account_profit;
    }

    public void setMem_Q9_account_profit(String mem_Q9_account_profit) {
        this.mem_Q9_account_profit = mem_Q9_account_profit;
    }

    /**
     * An empty string is kept as empty, not turned into null, so callers should test for both
     * before parsing.
     */
    public String getMem_Y_account_asset() {
        return mem_Y_account_asset;
    }

    public void setMem_Y_account_asset(String mem_Y_account_asset) {
        this.mem_Y_account_asset = mem_Y_account_asset;
    }

    public String getMem_Y_account_profit() {
        return mem_Y_account_profit;
    }

    public void setMem_Y_account_profit(String mem_Y_account_profit) {
        this.mem_Y_account_profit = mem_Y_account_profit;
    }

    public String getMem_Y_account_rate() {
        return mem_Y_account_rate;
    }

    public void setMem_Y_account_rate(String mem_Y_account_rate) {
        this.mem_Y_account_rate = mem_Y_account_rate;
    }

    /**
     * Unlike M and Q, the Y principal has no account part in its name, so its accessors are
     * getMem_Y_principal and setMem_Y_principal.
     */
    public String getMem_Y_principal() {
        return mem_Y_principal;
    }

    public void setMem_Y_principal(String mem_Y_principal) {
        this.mem_Y_principal = mem_Y_principal;
    }

    /**
     * Returns only mem_y_rate; getMem_Y_account_rate reads a different field, so a value set
     * through one never shows through the other.
     */
    public String getMem_y_rate() {
        return mem_y_rate;
    }

    public void setMem_y_rate(String mem_y_rate) {
        this.mem_y_rate = mem_y_rate;
    }
}
