/*
 * Earnings and balance for one business on one date, all held as strings.
 */
package model;

public class BusinessEarningsItem {
    /**
     * earning_money : 4.00
     * balance_money : 3.00
     */

    public String earning_money;
    public String balance_money;
    public String date;
    public String name;
}
