package model;

import java.io.Serializable;

/**
 * Nested in CpDetail.vip_info; all three fields are strings.
 */
public class VipInfo  implements Serializable{


	/**
	 * business_id : 17230710270536A
	 * user_vip_card_id : 17230801010298U
	 * vip_card_name : 银卡会员
	 */

	public String business_id;
	public String user_vip_card_id;
	public String vip_card_name;
}
