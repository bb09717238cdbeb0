package model;

import java.io.Serializable;

public class ResInfo implements Serializable{

	/**
	 * business_id : 17230709048535S
	 * business_name : 北京测试哟靠靠
	 * money : 100.00
	 * back_money : -0.87
	 * balance_money : 10.13
	 */

	public String business_id;
	public String business_name;
	public String money;
	/**
	 * The sample back_money is negative, -0.87, so the sign matters.
	 */
	public String back_money;
	public String balance_money;
}
