/*
 * Carries one bill entry as plain string fields behind getters and setters. It does no parsing,
 * checking or conversion, so values come back exactly as set and are null before their setter is
 * called.
 */
package com.quavirex.haoyi.util;

public class BillUtil {
	
	
	private String bill_id ; //主键id
	private String billing_type ; //账单类型
	private String billing_status ; //结息状态
	private String billing_title ; //标题
	/**
	 * Held as text, so totals must be parsed before adding or sorting; compared as strings, "9"
	 * would rank above "10".
	 */
	private String billing_sum	; //收益总额
	private String billing_date ; //日期
	/**
	 * This field has no label of its own and, like the rest, holds a free-form string.
	 */
	private String is_first ;
	
	public void setIs_first(String is_first)
	{
		this.is_first=is_first;
	}
	
	public String getIs_first()
	{
		return is_first;
	}
	
	public void setBill_id(String bill_id)
	{
		this.bill_id=bill_id;
	}
	
	public String getBill_id()
	{
		return bill_id;
	}
	
	public void setBilling_type(String billing_type)
	{
		this.billing_type=billing_type;
	}
	
	public String getBilling_type()
	{
		return billing_type;
	}
	
	public void setBilling_status(String billing_status)
	{
		this.billing_status=billing_status;
	}
	
	public String getBilling_status()
	{
		return billing_status;
	}
	
	public void setBilling_title(String billing_title)
	{
		this.billing_title=billing_title;
	}
	
	public String getBilling_title()
	{
		return billing_title;
	}
	
	
	public void setBilling_sum(String billing_sum)
	{
		this.billing_sum=billing_sum;
	}
	
	public String getBilling_sum()
	{
		return billing_sum;
	}
	
	
	public void setBilling_date(String billing_date)
	{
		this.billing_date=billing_date;
	}
	
	public String getBilling_date()
	{
		return billing_date;
	}

}
