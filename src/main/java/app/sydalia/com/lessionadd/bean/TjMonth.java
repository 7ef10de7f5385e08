/*
 * Holds received and expected amounts for one period, labelled by week.
 */
package app.sydalia.com.lessionadd.bean;

import java.io.Serializable;

public class TjMonth implements Serializable {
    public String get_amount;// 		已收金额
    public String toget_amount;// 	应收金额
    public String week;// 		第一月
}
