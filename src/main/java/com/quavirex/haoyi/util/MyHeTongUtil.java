/*
 * Mutable record of six strings describing one contract entry: borrower, identity card, repayment
 * date, surplus date, loan sum and repayment status. Each is stored as given by its setter and
 * read back by its getter.
 */
package com.quavirex.haoyi.util;

public class MyHeTongUtil {
	private String borrowers;
    /**
     * The identity card number is kept as a plain string with no format check.
     */
    private String identity_card;
    private String repayment_date;
    private String surplus_date;
    /**
     * The loan sum is text, so any arithmetic or formatting needs the caller to parse it first.
     */
    private String loan_sum;
    private String repayment_status;
    
	public void setBorrowers(String borrowers) {
		this.borrowers = borrowers;
	}
	public String getBorrowers() {
		return borrowers;
	}
	public void setIdentity_card(String identity_card) {
		this.identity_card = identity_card;
	}
	public String getIdentity_card() {
		return identity_card;
	}
	public void setRepayment_date(String repayment_date) {
		this.repayment_date = repayment_date;
	}
	
	public String getRepayment_date() {
		return repayment_date;
	}
	public void setSurplus_date(String surplus_date) {
		this.surplus_date = surplus_date;
	}
	public String getSurplus_date() {
		return surplus_date;
	}
	public void setLoan_sum(String loan_sum) {
		this.loan_sum = loan_sum;
	}
	public String getLoan_sum() {
		return loan_sum;
	}
	public void setRepayment_status(String repayment_status) {
		this.repayment_status = repayment_status;
	}
	public String getRepayment_status() {
		return repayment_status;
	}

}
