package model;

import java.io.Serializable;
import java.util.List;

public class UserBusiness implements Serializable {

	/**
	 * store_id : 62
	 * business_id : 17230717508738N
	 * business_name : 北京测试哟
	 * account_money : 10.13
	 * vip_card_background_url : null
	 * vip_card_title : 普通会员卡
	 * vip_card_type : 4
	 * rule_name : 分享满99.00金额，减9.90元
	 */

	public String store_id;
	public String business_id;
	public String business_name;
	public String account_money;
	/**
	 * The sample shows vip_card_background_url as null, so it may be missing.
	 */
	public String vip_card_background_url;
	public String vip_card_title;
	public String vip_card_type;
	public String rule_name;
	public String business_url;

	/**
	 * Same StoreActItem list shape as in BusinessItem and PlusGoldItem.
	 */
	public List<StoreActItem> stores_activity;//商家活动
}
