/*
 * Bundles a user's details at one business: business and store ids, vip_info, the user_qrcode_conf
 * limits, money and url fields, all as strings apart from the nested objects.
 */
package model;

import java.io.Serializable;

public class CpDetail implements Serializable{


	public String flag;
	public UserCodeConf user_qrcode_conf;
	public VipInfo vip_info;
	public String business_id;
	public String uid;
	public String business_name;
	public String url;
	public String money;
	public String source;
	public String store_id;
	public String rule_name;
	public String user_explain_url;
	public String mobile;
}
