/*
 * Holds one time slot's start and end text; a slot counts as chosen when its end time is
 * non-empty, whatever its start time holds.
 */
package app.sydalia.com.lessionadd.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class TimeTableReal implements Serializable {

    public String end_time;//"end_time":";//"21:00",
    public String start_time;// "start_time":"20:00"

    public boolean isChoose() {
        return !TextUtils.isEmpty(end_time);
    }

    @Override
    public String toString() {
        return "TimeTableReal{" +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                '}';
    }
}
