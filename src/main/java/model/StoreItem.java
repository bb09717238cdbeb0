/*
 * A store reduced to its id and name, both strings.
 */
package model;

import java.io.Serializable;

public class StoreItem implements Serializable {

	public String id;
	public String name;
}
