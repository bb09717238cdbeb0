/*
 * range is a string, so "1500" means 1.5 km once it is parsed.
 */
package model;

import java.io.Serializable;

/**
 * A branch of a business; range is the distance in metres.
 */
public class StoreDetail implements Serializable {

	public String store_id;
	public String name;
	public String tel;
	public String range;
	public String address;
}
