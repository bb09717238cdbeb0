/*
 * A flat record of one payment's outcome: user, business and store ids, order and payment serials,
 * amounts, rule name, activity code and message, all as strings.
 */
package model;

import java.io.Serializable;

public class PayResultInfo implements Serializable {


    public String add_time;
    public String status;
    public String uid;
    public String business_id;
    public String store_id;
    public String title;
    public String pay_sn;
    public String order_sn;
    public String price_money;
    public String pay_style;
    public String pay_type;
    public String backrule_name;
    public String activity_code;
    public String msg;
    public String name;
    public String money;
    public String back_money;
}
