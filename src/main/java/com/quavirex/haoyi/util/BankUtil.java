/*
 * Six strings with getters only and no setters or constructor, so only reflection can fill them;
 * any field absent from the data stays null.
 */
package com.quavirex.haoyi.util;

/** The user's bound bank card, as getBankInfo.do lists it and setOpenAccountInfo.do returns it. */
public class BankUtil {
	private String bank_id;
	private String bank;
	private String name;
	private String bankCardNumber;
	private String zhihang;
	private String bank_logo;

	public String getBank_id() {
		return bank_id;
	}

	public String getBank() {
		return bank;
	}

	public String getName() {
		return name;
	}

	public String getBankCardNumber() {
		return bankCardNumber;
	}

	public String getZhihang() {
		return zhihang;
	}

	public String getBank_logo() {
		return bank_logo;
	}
}
