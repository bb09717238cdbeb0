/*
 * Serializable, so a whole item can travel in an Intent; the nested Img and Action are
 * Serializable too so that this works.
 */
package model;

import java.io.Serializable;

/**
 * An activity on the find page: a title, an image and the web page it opens.
 */
public class ActivityItem implements Serializable {

	public String title;
	public Img img;
	public Action action;

	public static class Img implements Serializable {
		public String url;
	}

	/**
	 * info is the address of the activity's page.
	 */
	public static class Action implements Serializable {
		public String info;
	}
}
