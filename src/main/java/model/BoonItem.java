package model;

import java.io.Serializable;

/**
 * One entry of VipItem.boon_list; all fields are plain strings.
 */
public class BoonItem implements Serializable {


	/**
	 * title : 专属折扣
	 * desc : 商家专属折扣
	 */

	public String title;
	public String desc;
	public String logo_url;
}
