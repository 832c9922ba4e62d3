/*
 * Collects an account's money figures, each as a string: cash, own asset, asset, own capital,
 * privileged principal and profit, plus a list of CaseUtil entries and a hetong_url. No figure is
 * computed from another here, so a total such as mem_account_asset is whatever was set and may
 * disagree with its parts. All setters except those for cash and hetong_url begin with a capital
 * Set while every getter uses get, so callers must use those exact names.
 */
package com.quavirex.haoyi.node;

import com.quavirex.haoyi.util.CaseUtil;

import java.util.List;

public class MyCaseData {
	private String mem_account;
	private String mem_account_cash;
	private String mem_account_ownAsset;
	private String mem_account_asset;
	private String mem_account_ownCapital;
	private String mem_privilegedPrincipal;
	private String mem_account_profit;
	/**
	 * Kept by reference: the getter returns the same list passed to SetMem_accounts, or null if it
	 * was never set.
	 */
	private List<CaseUtil> mem_accounts;
	private String hetong_url;

	public String getMem_account_cash() {
		return mem_account_cash;
	}

	public void setMem_account_cash(String mem_account_cash) {
		this.mem_account_cash = mem_account_cash;
	}

	public void setHetong_url(String hetong_url) {
		this.hetong_url = hetong_url;
	}

	public String getHetong_url() {
		return hetong_url;
	}

	public void SetMem_account(String mem_account) {
		this.mem_account = mem_account;
	}

	public String getMem_account() {
		return this.mem_account;
	}

	public void SetMem_account_ownAsset(String mem_account_ownAsset) {
		this.mem_account_ownAsset = mem_account_ownAsset;
	}

	public String getMem_account_ownAsset() {
		return this.mem_account_ownAsset;
	}

	public void SetMem_account_asset(String mem_account_asset) {
		this.mem_account_asset = mem_account_asset;
	}

	public String getMem_account_asset() {
		return this.mem_account_asset;
	}

	public void SetMem_account_ownCapital(String mem_account_ownCapital) {
		this.mem_account_ownCapital = mem_account_ownCapital;
	}

	public String getMem_account_ownCapital() {
		return this.mem_account_ownCapital;
	}

	public void SetMem_privilegedPrincipal(String mem_privilegedPrincipal) {
		this.mem_privilegedPrincipal = mem_privilegedPrincipal;
	}

	public String getMem_privilegedPrincipal() {
		return this.mem_privilegedPrincipal;
	}

	public void SetMem_account_profit(String mem_account_profit) {
		this.mem_account_profit = mem_account_profit;
	}

	public String getMem_account_profit() {
		return mem_account_profit;
	}

	public void SetMem_accounts(List<CaseUtil> mem_accounts) {
		this.mem_accounts = mem_accounts;
	}

	public List<CaseUtil> getMem_accounts() {
		return this.mem_accounts;
	}

}
