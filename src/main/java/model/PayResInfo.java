/*
 * A payment result that keeps status and pay_type as strings and puts the detailed outcome in a
 * nested ResInfo object.
 */
package model;

import java.io.Serializable;

public class PayResInfo implements Serializable {

	/**
	 * status : 2
	 * res : {"business_id":"17230709048535S","business_name":"北京测试哟靠靠","money":"100.00","back_money":"-0.87","balance_money":10.13}
	 * pay_type : 2
	 */
	public String status;
	public ResInfo res;
	public String pay_type;
}
