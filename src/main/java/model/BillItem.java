/*
 * Compare oper_type with equals, not ==, since the codes are strings.
 */
package model;

import java.io.Serializable;

/**
 * oper_type is "1" recharge, "2" payment, "3" return, "5" random bonus; money is a numeric string.
 */
public class BillItem implements Serializable {

	public String order_sn;
	public String oper_type;
	public String name;
	public String business_name;
	public String pay_time;
	public String money;
}
