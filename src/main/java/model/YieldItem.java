/*
 * A yield summary whose total_yield_money, yield_corpus, yield_rete, total_money and
 * yield_explain_url are kept as strings. yield_list holds the YieldList rows, each with a date, an
 * amount and remarks, so numeric values must be parsed by callers.
 */
package model;

import java.io.Serializable;
import java.util.List;

public class YieldItem implements Serializable{


    /**
     * total_yield_money : 469.50
     * yield_corpus : 2.1万
     * yield_rete : 3.5%
     * total_money : 2.1
     * yield_explain_url : http://www.baidu.com
     * yield_list : [{"yield_date":"2015-11-25","yield_money":"100.5","remarks":"昨日盈利"},{"yield_date":"2015-11-25","yield_money":"100.5","remarks":"昨日盈利"},{"yield_date":"2015-11-25","yield_money":"100.5","remarks":"昨日盈利"},{"yield_date":"2015-11-25","yield_money":"100.5","remarks":"昨日盈利"},{"yield_date":"2015-11-25","yield_money":"100.5","remarks":"昨日盈利"}]
     */

    public String total_yield_money;
    public String yield_corpus;
    public String yield_rete;
    public String total_money;
    public String yield_explain_url;
    public List<YieldList> yield_list;

}
