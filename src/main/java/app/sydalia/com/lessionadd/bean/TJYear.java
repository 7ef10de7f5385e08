/*
 * One month's received, due and remaining totals, all as strings.
 */
package app.sydalia.com.lessionadd.bean;

import java.io.Serializable;

public class TJYear implements Serializable {
    public String month;
    public String get_amount;
    public String toget_amount;
    public String remain_total;
}
