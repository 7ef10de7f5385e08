/*
 * Holds a week of TimeTable days and turns it into a short display label, a JSON string for the
 * server, or the day picked by a grid tag. Days with no chosen slot are left out of both the label
 * and the JSON. A numeric tag is read with index % 7 to pick the day, Monday to Sunday, while
 * TimeTable.getTimeReal reads the same tag to pick the slot. getTimeTableByTag also remembers the
 * tag in currentTag, which getCurrentTag returns later.
 */
package app.sydalia.com.lessionadd.bean;

import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

//一周的时间段
public class TimeTableS implements Serializable {
    public TimeTable sun = new TimeTable();// {"afternoon":{"end_time":"14:00","start_time":"14:00"},"forenoon":{"end_time":"14:00","start_time":"14:00"}},
    public TimeTable thu = new TimeTable();// {"afternoon":{"end_time":"18:00","start_time":"18:00"},"forenoon":{"end_time":"18:00","start_time":"18:00"}},
    public TimeTable wen = new TimeTable();// {"afternoon":{"end_time":"18:00","start_time":"18:00"},"forenoon":{"end_time":"18:00","start_time":"18:00"}},
    public TimeTable tue = new TimeTable();// {"afternoon":{"end_time":"18:00","start_time":"18:00"},"forenoon":{"end_time":"18:00","start_time":"18:00"}},
    public TimeTable mon = new TimeTable();// {"afternoon":{"end_time":"18:00","start_time":"18:00"},"forenoon":{"end_time":"18:00","start_time":"18:00"}},
    public TimeTable sat = new TimeTable();// {"afternoon":{"end_time":"18:00","start_time":"18:00"},"forenoon":{"end_time":"18:00","start_time":"18:00"}},
    public TimeTable fri = new TimeTable();// {"afternoon":{"end_time":"18:00","start_time":"18:00"},"forenoon":{"end_time":"18:00","start_time":"18:00"}}

    /**
     * Holds the last tag passed to getTimeTableByTag or setCurrentTag, and stays null until one of
     * them runs.
     */
    private String currentTag;// 21

    /**
     * Days are collected Monday to Sunday; with none chosen the result is "无要求", with one it is
     * that day's text, and with more only the first two are kept, joined by a space.
     */
    public String getShowName() {
        ArrayList<String> list = new ArrayList<>();

        // E.g. Monday forenoon 08:00-10:00 plus Wednesday night 20:00-21:00 gives "周一 08:00-10:00
        // 周三 20:00-21:00", and any Thursday entry would be dropped.
        String week1 = getDayTime(mon, "周一");
        if (week1 != null)
            list.add(week1);

        String week2 = getDayTime(tue, "周二");
        String week3 = getDayTime(wen, "周三");
        String week4 = getDayTime(thu, "周四");
        String week5 = getDayTime(fri, "周五");
        String week6 = getDayTime(sat, "周六");
        String week7 = getDayTime(sun, "周日");

        if (week2 != null)list.add(week2);
        if (week3 != null)list.add(week3);
        if (week4 != null)list.add(week4);
        if (week5 != null)list.add(week5);
        if (week6 != null)list.add(week6);
        if (week7 != null)list.add(week7);

        String s1 = "";
        if (list.isEmpty()) {
            s1 = "无要求";
        } else if (list.size() == 1) {
            System.out.println("只选择了一个时间");
            s1 = list.get(0);
        } else {
            System.out.println("选择了两个时间");
            s1 = list.get(0) + " " + list.get(1);
        }
        return s1;
    }

    // 返回"星期 + 选中的时间段"，没有选中任何时间段时返回null
    @Nullable
    private String getDayTime(TimeTable sun, String week) {
        // The parameter receives each weekday in turn, whatever its name says.
        String notNullTimeTable = null;

        // A copy of the bare label lets the method tell afterwards whether any slot text was
        // appended.
        String original = new String(week);

        if (sun != null) {
            // Slots are appended in the order forenoon, afternoon, night, each as " start-end".
            if (sun.forenoon.isChoose())
                week += " " + sun.forenoon.start_time + "-" + sun.forenoon.end_time;
            if (sun.afternoon.isChoose())
                week += " " + sun.afternoon.start_time + "-" + sun.afternoon.end_time;
            if (sun.night.isChoose())
                week += " " + sun.night.start_time + "-" + sun.night.end_time;

            if (!original.equals(week)) {
                notNullTimeTable = week;
            }
        }
        return notNullTimeTable;
    }

    /**
     * A day is added only when getNetJson2 returns an object, so a week with nothing chosen
     * serialises as "{}"; getNetJson2 runs twice per day, once to test and once to store. On a
     * JSONException the error is printed and "" is returned.
     */
    public String getNetJson() {
        JSONObject j = null;
        String json = "";
        try {
            j = new JSONObject();
            if (sun != null && getNetJson2(sun) != null)
                j.put("sun", getNetJson2(sun));

            if (thu != null && getNetJson2(thu) != null)
                j.put("thu", getNetJson2(thu));

            if (wen != null && getNetJson2(wen) != null)
                j.put("wen", getNetJson2(wen));

            if (tue != null && getNetJson2(tue) != null)
                j.put("tue", getNetJson2(tue));

            if (mon != null && getNetJson2(mon) != null)
                j.put("mon", getNetJson2(mon));

            if (sat != null && getNetJson2(sat) != null)
                j.put("sat", getNetJson2(sat));

            if (fri != null && getNetJson2(fri) != null)
                j.put("fri", getNetJson2(fri));

            json = j.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Builds an object keyed afternoon, forenoon and night from the chosen slots only, each
     * holding end_time and start_time.
     */
    public JSONObject getNetJson2(TimeTable d) throws JSONException {
        JSONObject j = new JSONObject();

        // Stays true until a slot is written, so a day with no chosen slot yields null rather than
        // an empty object, and getNetJson relies on that null to leave the day out.
        boolean isTim = true;

        if (d.afternoon != null && d.afternoon.isChoose()) {
            JSONObject q = new JSONObject();

            // org.json removes a key whose value is null, so a chosen slot with a null start_time
            // carries only end_time.
            q.put("end_time", d.afternoon.end_time);
            q.put("start_time", d.afternoon.start_time);
            j.put("afternoon", q);

            isTim = false;
        }


        if (d.forenoon != null && d.forenoon.isChoose()) {
            JSONObject q = new JSONObject();
            q.put("end_time", d.forenoon.end_time);
            q.put("start_time", d.forenoon.start_time);
            j.put("forenoon", q);

            isTim = false;
        }


        if (d.night != null && d.night.isChoose()) {
            JSONObject q = new JSONObject();
            q.put("end_time", d.night.end_time);
            q.put("start_time", d.night.start_time);
            j.put("night", q);

            isTim = false;
        }

        if (isTim) {
            j = null;
        }
        return j;
    }

    public void setSun(TimeTable sun) {
        this.sun = sun;
    }

    public void setThu(TimeTable thu) {
        this.thu = thu;
    }

    public void setWen(TimeTable wen) {
        this.wen = wen;
    }

    public void setTue(TimeTable tue) {
        this.tue = tue;
    }

    public void setMon(TimeTable mon) {
        // Prints a trace line on each call, as getMon does on each read.
        System.out.println("设置mon");
        this.mon = mon;
    }

    public void setSat(TimeTable sat) {
        this.sat = sat;
    }

    public void setFri(TimeTable fri) {
        this.fri = fri;
    }

    public void setCurrentTag(String currentTag) {
        this.currentTag = currentTag;
    }

    public TimeTable getSun() {
        return sun;
    }

    public TimeTable getThu() {
        return thu;
    }

    public TimeTable getWen() {
        return wen;
    }

    public TimeTable getTue() {
        return tue;
    }

    public TimeTable getMon() {
        System.out.println("获取mon");
        return mon;
    }

    public TimeTable getSat() {
        return sat;
    }

    public TimeTable getFri() {
        return fri;
    }


    public String getCurrentTag() {
        return currentTag;
    }

    /**
     * Remainders 0 to 6 map to Monday through Sunday; e.g. "21" gives 0, Monday, and "9" gives 2,
     * Wednesday. The tag is stored in currentTag first, so it is kept even when parsing then
     * throws.
     */
    public TimeTable getTimeTableByTag(String currentTag) {
        this.currentTag = currentTag;
        int index = Integer.parseInt(currentTag);
        TimeTable timeTable = mon;
        // A negative tag gives a negative remainder that matches no branch, so the raw mon field
        // is returned without the null replacement.
        if (index % 7 == 0) {
            timeTable = getNotNuldata(mon);
        } else if (index % 7 == 1) {
            timeTable = getNotNuldata(tue);
        } else if (index % 7 == 2) {
            timeTable = getNotNuldata(wen);
        } else if (index % 7 == 3) {
            timeTable = getNotNuldata(thu);
        } else if (index % 7 == 4) {
            timeTable = getNotNuldata(fri);
        } else if (index % 7 == 5) {
            timeTable = getNotNuldata(sat);
        } else if (index % 7 == 6) {
            timeTable = getNotNuldata(sun);
        }
        return timeTable;
    }

    /**
     * Looks up the day the same way as getTimeTableByTag but leaves currentTag untouched.
     */
    public TimeTable getTimeTableByTagNoCT(String currentTag) {
        int index = Integer.parseInt(currentTag);
        TimeTable timeTable = mon;
        if (index % 7 == 0) {
            timeTable = getNotNuldata(mon);
        } else if (index % 7 == 1) {
            timeTable = getNotNuldata(tue);
        } else if (index % 7 == 2) {
            timeTable = getNotNuldata(wen);
        } else if (index % 7 == 3) {
            timeTable = getNotNuldata(thu);
        } else if (index % 7 == 4) {
            timeTable = getNotNuldata(fri);
        } else if (index % 7 == 5) {
            timeTable = getNotNuldata(sat);
        } else if (index % 7 == 6) {
            timeTable = getNotNuldata(sun);
        }
        return timeTable;
    }

    /**
     * A null day is replaced by a fresh empty TimeTable that is not stored back, so edits made to
     * it do not reach this week.
     */
    private TimeTable getNotNuldata(TimeTable mon) {
        return mon == null ? new TimeTable() : mon;
    }

    @Override
    public String toString() {
        return "TimeTableS{" +
                "sun=" + sun +
                ", thu=" + thu +
                ", wen=" + wen +
                ", tue=" + tue +
                ", mon=" + mon +
                ", sat=" + sat +
                ", fri=" + fri +
                ", currentTag='" + currentTag + '\'' +
                '}';
    }
}
