/*
 * Holds a business's detail record as strings, plus a nested UserCodeConf, a photo array and a
 * list of StoreActItem activities. Counts, prices and coordinates stay strings, so callers must
 * parse them.
 */
package model;

import java.io.Serializable;
import java.util.List;

public class BusDetail implements Serializable {


	public String name;
	public String id;
	public String tel;
	public String source;
	public String latitude;
	public String longitude;
	public String stores_count;
	public String join_number;
	public String store_id;
	public String vip_no;
	public String acc_money;
	public String consumption_money;
	public String icon;
	public String per_price;
	public String address;
	public String business_hours;
	public String is_collection;
	public String business_id;
	public String share_title;
	public String share_content;
	public String share_url;
	public UserCodeConf user_qrcode_conf;
	public String rule_name;//优惠信息
	public String[] album;
	public String b_icon;
	public String recharge_count;
	public String recharge_assure;
	public List<StoreActItem> stores_activity;//商家活动

	/**
	 * True when album is null or empty, so callers can skip the gallery without their own null
	 * check.
	 */
	public boolean isAlbumEmpty(){
		return album == null || album.length <= 0;
	}
}
