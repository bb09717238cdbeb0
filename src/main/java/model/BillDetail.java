/*
 * Every value is a string, so money must be parsed before any arithmetic.
 */
package model;

import java.io.Serializable;

/**
 * money is a numeric string; pay_type is "1" balance, "2" bank card, "3" Alipay, "4" WeChat.
 */
public class BillDetail implements Serializable {

	public String money;
	public String stores_name;
	public String order_sn;
	public String pay_time;
	public String pay_type;
}
