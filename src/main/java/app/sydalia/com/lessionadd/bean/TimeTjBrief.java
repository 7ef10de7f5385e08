/*
 * Groups three TimeItem summaries, for week, month and year, so each period offers the same
 * difference and full-payment checks.
 */
package app.sydalia.com.lessionadd.bean;

import java.io.Serializable;

public class TimeTjBrief implements Serializable {
    public TimeItem week;// {"get_amount":"100000","toget_amount":"101500","toget_time":"100"},
    public TimeItem month;// {"get_amount":"100000","toget_amount":"101500","toget_time":"100"},
    public TimeItem year;// {"get_amount":"100000","toget_amount":"101500","toget_time":"100"}
}
