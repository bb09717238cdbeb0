/*
 * A second-level category entry with a string id and title, held in BusinessCate's cate_two list.
 */
package model;

import java.io.Serializable;

public class CateTwo implements Serializable{

    public String id;
    public String title;
}
