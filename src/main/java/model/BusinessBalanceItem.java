package model;

public class BusinessBalanceItem {

	/**
	 * id : 1
	 * bill_name : 用户消费
	 * money : 100.00
	 * pay_time : 2016-01-12 15:10:10
	 * oper_type : 1
	 * balance_money : 1-100.00
	 */

	public String id;
	public String bill_name;
	public String money;
	public String pay_time;
	public String oper_type;
	/**
	 * The sample value 1-100.00 shows this is text, not a plain decimal.
	 */
	public String balance_money;
}
