/*
 * All three fields are strings, upd_url among them.
 */
package model;

import java.io.Serializable;

/**
 * A newer version: its title, description and download address.
 */
public class VersionInfo implements Serializable {

	public String title;
	public String desc;
	public String upd_url;
}
