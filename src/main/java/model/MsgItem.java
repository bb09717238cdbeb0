/*
 * items stays null until something assigns it, and getItems returns that same reference.
 */
package model;

import java.io.Serializable;
import java.util.List;

/**
 * The notice list answer: {"items":[…]}.
 */
public class MsgItem implements Serializable {

	public List<MessageItem> items;

	public List<MessageItem> getItems() {
		return items;
	}
}
