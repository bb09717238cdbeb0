/*
 * The top-level yield response: a count string and items, a YieldItem that holds the totals and
 * the per-day yield_list. Rows are read through items.yield_list.
 */
package model;

import java.io.Serializable;

public class YieldInfo implements Serializable{


    /**
     * count : 469.5 个猴币
     * items : {"total_yield_money":"469.50","yield_corpus":"2.1万","yield_rete":"3.5%","total_money":"2.1","yield_explain_url":"http://www.baidu.com","yield_list":[{"yield_date":"2015-11-25","yield_money":"100.5","remarks":"昨日盈利"},{"yield_date":"2015-11-25","yield_money":"100.5","remarks":"昨日盈利"},{"yield_date":"2015-11-25","yield_money":"100.5","remarks":"昨日盈利"},{"yield_date":"2015-11-25","yield_money":"100.5","remarks":"昨日盈利"},{"yield_date":"2015-11-25","yield_money":"100.5","remarks":"昨日盈利"}]}
     */

    public String count;
    public YieldItem items;


}
