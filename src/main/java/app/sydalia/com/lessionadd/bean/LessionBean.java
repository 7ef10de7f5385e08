/*
 * A serializable scheduled lesson: schedule id, date and times, the contact, images, price, repeat
 * interval, fee and status codes. getDate parses the date string, and the checks map codes to
 * booleans, "1" for the two status flags and "0" for a one-off interval.
 */
package app.sydalia.com.lessionadd.bean;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LessionBean implements Serializable {
    public String sche_id;
    public String date;
    public String day_start_time;
    public String day_end_time;
    public String contact_id;
    public String contact_phone;
    public String contact_address;
    public String comment;
    public List<ImagesBean> images;
    public String price_per_hour;
    public String sche_interval;///<0：仅一次
    public String contact_name;
    public String contact_avatar;
    public String term_end_time;
    public String class_fee;
    public String is_paid;
    public String day_of_week;
    public String is_complete;

    /**
     * True only for the interval code "0"; any other value, including null, gives false.
     */
    public boolean isOnce() {
        return "0".equals(sche_interval);
    }

    public Date getDate() {
        // A new formatter on each call avoids sharing one SimpleDateFormat, which is not safe to
        // use from several threads at once.
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            // The result is midnight of that day in the default time zone; SimpleDateFormat is
            // lenient by default, so an out-of-range day such as the 30th of February rolls into
            // March instead of failing.
            date = s.parse(this.date);
        } catch (ParseException e) {
            // A string that does not match yyyy-MM-dd only prints the stack trace, and the method
            // then returns null, so callers must check for null.
            e.printStackTrace();

        }
        return date;
    }

    public boolean isShangke() {
        return "1".equals(is_complete);
    }

    public boolean isPayed() {
        return "1".equals(is_paid);
    }

    @Override
    public String toString() {
        // term_end_time, class_fee and day_of_week are left out of the log text.
        return "LessionBean{" +
                "sche_id='" + sche_id + '\'' +
                ", date='" + date + '\'' +
                ", day_start_time='" + day_start_time + '\'' +
                ", day_end_time='" + day_end_time + '\'' +
                ", contact_id='" + contact_id + '\'' +
                ", contact_phone='" + contact_phone + '\'' +
                ", contact_address='" + contact_address + '\'' +
                ", comment='" + comment + '\'' +
                ", images=" + images +
                ", price_per_hour='" + price_per_hour + '\'' +
                ", sche_interval='" + sche_interval + '\'' +
                ", contact_name='" + contact_name + '\'' +
                ", contact_avatar='" + contact_avatar + '\'' +
                ", is_paid='" + is_paid + '\'' +
                ", is_complete='" + is_complete + '\'' +
                '}';
    }
}
