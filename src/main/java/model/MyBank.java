/*
 * Serializable, so a bound card can be passed between screens as one extra.
 */
package model;

import java.io.Serializable;

/**
 * A card the user has bound. bank_no is the full card number; img and logo are the bank's image.
 */
public class MyBank implements Serializable {

	public String id;
	public String bank_name;
	public String bank_no;
	public String img;
	public String logo;
}
