/*
 * Models one holding as nine independent string fields with paired accessors. None is computed
 * from another, so setting rate or principal leaves rest_profit unchanged, and every value is null
 * until set.
 */
package com.quavirex.haoyi.util;

public class CaseUtil {

	private String account_id ;//主键id
	private String istq ;//是否提前
	private String dq_status ;//到期状态
	private String end_date ;//结束日期
	private String start_date ;//开始时间
	/**
	 * Stored verbatim as text, so whether it carries a percent sign or a fraction depends on the
	 * setter's input; parse it before doing any interest math.
	 */
	private String rate ;//年化利率
	private String principal ;//在投本金
	private String rest_profit;// 剩余收益
	private String zyzc;//资金来源
	
	public void setZyzc(String zyzc)
	{
		this.zyzc=zyzc;
	}
	public String getZyzc()
	{
		return zyzc;
	}
	public void setRest_profit(String rest_profit)
	{
		this.rest_profit=rest_profit;
	}
	
	public String getRest_profit()
	{
		return rest_profit;
	}
	
	public void setPrincipal(String principal)
	{
		this.principal=principal;
	}
	
	public String getPrincipal()
	{
		return principal;
	}
	
	public void setRate(String rate)
	{
		this.rate=rate;
	}
	
	public String getRate()
	{
		return rate;
	}
	
	
	public void setStart_date(String start_date)
	{
		this.start_date=start_date;
	}
	
	public String getStart_date()
	{
		return start_date;
	}
	
	public void setEnd_date(String end_date)
	{
		this.end_date=end_date;
	}
	
	public String getEnd_date()
	{
		return end_date;
	}
	
	public void setDq_status(String dq_status)
	{
		this.dq_status=dq_status;
	}
	
	public String getDq_status()
	{
		return dq_status;
	}
	
	public void setIstq(String istq)
	{
		this.istq=istq;
	}
	
	public String getIstq()
	{
		return istq;
	}
	
	public void setAccount_id(String account_id)
	{
		this.account_id=account_id;
	}
	
	public String getAccount_id()
	{
		return account_id;
	}
	
	
	
	
	
	
}
