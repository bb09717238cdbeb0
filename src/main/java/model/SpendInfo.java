package model;

import java.io.Serializable;

public class SpendInfo implements Serializable{


	/**
	 * logo : null
	 * order_sn : 17230701156848P
	 * name : 测试数据
	 * money : 100.00
	 * backrule_name : 无
	 * remainder_money : 98.00
	 * business_id : 17230701156T112
	 * add_time : 2016-01-12 15:10:10
	 * judge_pay_pwd : 已设置支付密码
	 */

	public String logo;
	public String order_sn;
	public String name;
	public String money;
	public String backrule_name;
	public String remainder_money;
	public String business_id;
	public String add_time;
	public String judge_pay_pwd;
}
