package model;

import java.io.Serializable;

public class PayCodeResultObj implements Serializable{

	/**
	 * add_time : 2016-01-11
	 * status : 2
	 * name : 测试数据
	 * order_sn : 17230701165NKLI
	 * money : 50.00 元
	 * pay_type : 1
	 * pay_sn : 17230701165F678
	 * back_money : 2倍猴币返现
	 */

	public String add_time;
	public String status;
	public String name;
	public String order_sn;
	public String money;
	public String pay_type;
	public String pay_sn;
	public String back_money;
	/**
	 * action_type is an int and defaults to 0. The sample money carries a unit suffix.
	 */
	public int action_type;
	public String keyword;
}
