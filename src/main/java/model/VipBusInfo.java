/*
 * A business with its url, money and yield_money, all as strings.
 */
package model;

import java.io.Serializable;

public class VipBusInfo implements Serializable{


	public String business_id;
	public String business_name;
	public String url;
	public String money;
	public String yield_money;
}
