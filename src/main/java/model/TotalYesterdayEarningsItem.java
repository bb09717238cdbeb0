/*
 * earning_money for one business, identified by business_id and business_name, all as strings.
 */
package model;

public class TotalYesterdayEarningsItem {


    /**
     * business_id : 1
     * business_name : 账户余额
     * earning_money : 3.00
     */

    public String business_id;
    public String business_name;
    public String earning_money;
}
