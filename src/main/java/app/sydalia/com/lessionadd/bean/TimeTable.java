/*
 * Holds one day's three optional time slots, each a TimeTableReal, and maps a numeric grid tag to
 * the slot that tag belongs to.
 */
package app.sydalia.com.lessionadd.bean;

import java.io.Serializable;

//一天的时间段
public class TimeTable implements Serializable {
    public TimeTableReal forenoon = new TimeTableReal();// {"end_time":"14:00","start_time":"14:00"},
    public TimeTableReal afternoon = new TimeTableReal();// {"end_time":"18:00","start_time":"18:00"},
    public TimeTableReal night = new TimeTableReal();//  {"end_time":";//"21:00","start_time":"20:00"}

    @Override
    public String toString() {
        return "TimeTable{" +
                "forenoon=" + forenoon +
                ", afternoon=" + afternoon +
                ", night=" + night +
                '}';
    }

    /**
     * Tags above 13 give night, 7 to 13 give afternoon and anything lower, negatives included,
     * gives forenoon; e.g. "9" gives afternoon and "21" gives night. A non-numeric or null tag
     * makes Integer.parseInt throw.
     */
    public TimeTableReal getTimeReal(String currentTag) {
        int index = Integer.parseInt(currentTag);
        if (index > 13) {
            return night;
        } else if (index > 6) {
            return afternoon;
        }
        return forenoon;
    }
}
