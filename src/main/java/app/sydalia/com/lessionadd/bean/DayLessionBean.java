/*
 * One scheduled lesson on a day: schedule id, start and end times, the contact's id, phone and
 * address, status strings and a comment.
 */
package app.sydalia.com.lessionadd.bean;

import java.io.Serializable;

public class DayLessionBean implements Serializable{
    public String sche_id;
    public String day_start_time;
    public String day_end_time;
    public String contact_id;
    public String contact_phone;
    public String contact_address;
    public String is_complete;
    public String is_paid;
    public String comment;
    /**
     * Returns a fresh two-element array on each call; Java fills new int arrays with 0, so both
     * entries are 0.
     */
    public int[] getLocation(){
        int [] location=new int[2];
        return location;
    }
}
