/*
 * Holds business_id and store_id, which identify the business and the store.
 */
package model;

import java.io.Serializable;

/**
 * A business the user holds a balance with.
 */
public class RechargeItem implements Serializable {

	public String business_id;
	public String store_id;
	public String name;
	public String icon;
	public String balance_money;
}
