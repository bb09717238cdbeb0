/*
 * A notice record; every field, the id included, is a string.
 */
package model;

import java.io.Serializable;

/**
 * A notice; c_time is shown as received.
 */
public class MessageItem implements Serializable {

	public String id;
	public String title;
	public String c_time;
}
