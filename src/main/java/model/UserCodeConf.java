/*
 * Holds status, day_max_num, day_max_fee, per_max_fee and qrcode_url as strings, which must be
 * parsed before any numeric limit check.
 */
package model;

import java.io.Serializable;

public class UserCodeConf implements Serializable {

	/**
	 * status : 1
	 * day_max_num : 30
	 * day_max_fee : 3000
	 * per_max_fee : 2000
	 */

	public String status;
	public String day_max_num;
	public String day_max_fee;
	public String per_max_fee;
	public String qrcode_url;
}
