/*
 * A business list entry with location, category and zone as strings; it is Serializable, so it can
 * be passed between components.
 */
package model;

import java.io.Serializable;
import java.util.List;

import org.kymjs.kjframe.database.annotate.Id;

public class BusinessItem implements Serializable {


	@Id
	public String id;
	public String name;
	public String describes;
	public String icon;
	public String per_price;
	public String cate_id;
	public String city_id;
	public String collection_count;
	public String cate_name;
	public String zone_name;
	public String distance;
	public String business_id;
	public String longitude;
	public String latitude;
	public String zone_id;

	public List<StoreActItem> stores_activity;//商家活动列表
}
