/*
 * Pairs a payment platform code with an order id, both kept as strings.
 */
package model;

import java.io.Serializable;

public class PayObj implements Serializable{

	/**
	 * payment_platform : 1
	 * id : e37e08fa5870fbf117e9891ddfff2af4
	 */

	public String payment_platform;
	public String id;
}
