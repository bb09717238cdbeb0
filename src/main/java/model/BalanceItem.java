/*
 * Plain string fields for one business's balance; balance_money is text, not a number.
 */
package model;

public class BalanceItem {
    /**
     * business_id : 2
     * business_name : 账户余额
     * balance_money : 3.00
     */

    public String business_id;
    public String business_name;
    public String balance_money;
}
