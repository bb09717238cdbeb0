/*
 * Holds one payment order's parameters as strings, from partner ids and total_fee to notify_url
 * and sign; it is Serializable, so it can be put in an Intent or Bundle.
 */
package model;

import java.io.Serializable;

public class AlipayInfo implements Serializable {


    public String service;
    public String partner;
    public String seller_id;
    public String out_trade_no;
    public String subject;
    public String body;
    public String total_fee;
    public String show_url;
    public String it_b_pay;
    public String payment_type;
    public String _input_charset;
    public String notify_url;
    public String sign;
    public String id;
    public String order_sn;


}
