/*
 * One lesson record with rank, times, date, status codes and a comment; each check returns true
 * only for the code "1", so null or any other value reads as false.
 */
package app.sydalia.com.lessionadd.bean;

import java.io.Serializable;

public class KeChenRecorde implements Serializable {
    public String rank_no;
    public String day_start_time;
    public String day_end_time;
    public String date;
    public String is_paid;
    public String is_complete;
    public String has_image;
    public String comment;
    /**
     * Not filled from any code here; starts false.
     */
    public boolean isTeShu=false;

    public boolean isPayed() {
        return "1".equals(is_paid);
    }

    public boolean isShangke() {
        return "1".equals(is_complete);
    }
    public boolean ishas_image() {
        return "1".equals(has_image);
    }
}
