/*
 * A plain Serializable record of three string fields with no behaviour.
 */
package model;

import java.io.Serializable;

/**
 * A bank a card can be bound to.
 */
public class BankInfo implements Serializable {

	public String bank_name;
	public String bank_code;
	public String icon;
}
