/*
 * Holds the string parameters of one payment order: partner and order numbers, the amount in
 * money_order, payer identity and card fields, risk_item, and sign with its sign_type.
 */
package model;

import java.io.Serializable;

public class LlianOrder implements Serializable {

    public String user_id;
    public String oid_partner;
    public String no_order;
    public String dt_order;
    public String name_goods;
    public String info_order;
    public String money_order;
    public String notify_url;
    public String risk_item;
    public String valid_order;
    public String id_no;
    public String acct_name;
    public String no_agree;
    public String busi_partner;
    public String sign_type;
    public String sign;
    public String card_no;
}
