/*
 * A city as an id and title pair, both strings.
 */
package model;

import java.io.Serializable;

public class CityItem implements Serializable {

	public String id;
	public String title;
}
