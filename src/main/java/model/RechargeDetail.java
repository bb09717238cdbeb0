/*
 * A business's current balance together with its recharge rules.
 */
package model;

import java.io.Serializable;
import java.util.List;

public class RechargeDetail implements Serializable {

	public String business_name;
	public String balance_money;
	public List<RuleItem> rule;
}
