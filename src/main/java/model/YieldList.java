/*
 * One row of yield history: date, amount and remarks, all held as strings.
 */
package model;

import java.io.Serializable;

public class YieldList implements Serializable{

    /**
     * yield_date : 2015-11-25
     * yield_money : 100.5
     * remarks : 昨日盈利
     */

    public String yield_date;
    public String yield_money;
    public String remarks;
}
