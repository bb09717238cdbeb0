/*
 * A business activity entry that joins store listing fields with activity_id, s_time, e_time,
 * status and count. Every field is a string except the stores_activity list.
 */
package model;

import java.io.Serializable;
import java.util.List;

public class PlusGoldItem implements Serializable {


	public String id;
	public String name;
	public String business_id;
	public String describes;
	public String per_price;
	public String store_id;
	public String cate_name;
	public String zone_name;
	public String distance;
	public String longitude;
	public String latitude;
	public String icon;
	public String activity_id;
	public String cate_id;
	public String count;
	public String s_time;
	public String e_time;
	public String des;
	public String status;
	public String c_time;
	public String device;
	public String collection_count;

	public List<StoreActItem> stores_activity;//商家活动

}
