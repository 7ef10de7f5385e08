/*
 * Holds received and expected amounts for one dated entry.
 */
package app.sydalia.com.lessionadd.bean;

import java.io.Serializable;

public class TjWeek implements Serializable {
    public String date;// 		6-5
    public String get_amount;// 		已收金额
    public String toget_amount;// 	应收金额
}
