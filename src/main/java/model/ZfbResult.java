package model;

import java.io.Serializable;

public class ZfbResult implements Serializable {


	/**
	 * business_id : 17230709048535S
	 * business_name : 北京测试哟
	 * money : 100.00
	 * back_money : 0.00
	 * balance_money : 1-10.00
	 */

	public String business_id;
	public String business_name;
	public String money;
	public String back_money;
	/**
	 * The sample balance_money 1-10.00 is text, not a plain decimal.
	 */
	public String balance_money;
}
