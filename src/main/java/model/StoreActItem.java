package model;

import java.io.Serializable;

public class StoreActItem implements Serializable{


	/**
	 * id : 1
	 * title : 周末酒辟闻狗造成di
	 * img : 2016-08-25/07446002563203p.png
	 */

	public String id;
	public String title;
	/**
	 * The sample img is a relative path, not a full address.
	 */
	public String img;
}
