/*
 * Integer.parseInt reads the amounts: buy_money "100" with back_money "20" means paying 100 and
 * receiving 120.
 */
package model;

import java.io.Serializable;

/**
 * A recharge rule: pay buy_money, get back_money on top. Amounts are whole-number strings; only
 * rules of type "2" are offered.
 */
public class RuleItem implements Serializable {

	public String id;
	public String type;
	public String name;
	public String buy_money;
	public String back_money;
}
