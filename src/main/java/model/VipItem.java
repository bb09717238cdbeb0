/*
 * One vip card type, with title, background url, type, yield_rate and same_card_count as strings,
 * plus a boon_list of BoonItem entries.
 */
package model;

import java.io.Serializable;
import java.util.List;

public class VipItem implements Serializable{

	/**
	 * vip_card_title : 普通会员卡
	 * vip_card_type : 2
	 * yield_rate : 0.05
	 * same_card_count : 1
	 * boon_list : [{"title":"专属折扣","desc":"商家专属折扣"},{"title":"商家服务","desc":"商家服务描述"}]
	 */

	public String vip_card_title;
	public String vip_card_background_url;
	public String vip_card_type;
	public String yield_rate;
	public String same_card_count;
	public List<BoonItem> boon_list;
}
