/*
 * WxInfoListener fills it through Gson, so any key missing from the map leaves its field null. The
 * whole object then goes to WxBindAct as an extra.
 */
package model;

import java.io.Serializable;

/**
 * The WeChat profile the sign-in service hands back, filled by key name from its map.
 */
public class WxUserInfo implements Serializable {

	public String openid;
	public String unionid;
	public String screen_name;
	public String sex;
	public String province;
	public String city;
	public String country;
	public String profile_image_url;
}
