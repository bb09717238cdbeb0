/*
 * A store's name, phone and id as strings, with status held as an int.
 */
package model;

import java.io.Serializable;

public class StoreDetailAll implements Serializable {


    /**
     * store_name : 测试数据1号店
     * store_id : 62
     * status : 1
     */

    public String store_name;
    public String tel;
    public String store_id;
    public int status;
}
