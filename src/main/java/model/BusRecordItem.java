/*
 * One record line: a name, an amount held as a double, and its add_time string.
 */
package model;

import java.io.Serializable;

public class BusRecordItem implements Serializable{

	public String name;
	public double money;
	public String add_time;
}
