/*
 * count can be larger than items.size(), and getItems returns the list itself, so callers share it
 * with the model.
 */
package model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a list answer: {"count":…,"items":[…]}. count is the server's total (for store lists
 * the number of branches); a page of fewer than 10 items is the last one.
 */
public class BaseListModel<T> implements Serializable {

	public int count;
	public List<T> items;

	public List<T> getItems() {
		return items;
	}
}
