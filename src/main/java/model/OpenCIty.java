/*
 * num is a string, so parse it before comparing vote counts.
 */
package model;

import java.io.Serializable;

/**
 * A city that is not open yet and its vote count.
 */
public class OpenCIty implements Serializable {

	public String city_name;
	public String num;
}
