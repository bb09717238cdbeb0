/*
 * A user id, auth code, its c_time and device tokens, all as strings.
 */
package model;

public class PayCodeInfo {

	public String uid;
	public String auth_code;
	public String c_time;
	public String device_tokens;
}
