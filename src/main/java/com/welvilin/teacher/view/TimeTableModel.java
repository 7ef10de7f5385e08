/*
 * Holds one cell of the weekly timetable: either a lesson copied from a Course or a one-hour
 * filler created by the grid view. startnum and endnum are hour offsets from 6 o'clock, that is
 * row positions in the grid, and weekday selects the day column. The Course constructor derives
 * these three from the time strings through TimeTools, while the other constructors and the
 * setters take them as given. The grid view later overwrites startnum and endnum on the models it
 * places.
 */
package com.welvilin.teacher.view;

import com.welvilin.teacher.model.Course;
import com.welvilin.teacher.tools.TimeTools;

import java.io.Serializable;

public class TimeTableModel implements Serializable {

    private String id;
    private double startnum;    //开始节数
    private double endnum;        //结束节数
    private int weekday;        //周几
    /**
     * These strings default to "", so a model built with the no-argument constructor reports an
     * empty student, which the grid view treats as a free hour.
     */
    private String starttime = "";//开始时间
    private String endtime = "";//结束时间
    private int ispay;//是否付费
    private String weekid = "";//周id
    private String student = "";
    private String content = "";
    private String address = "";


    /**
     * These have no initializer: state, hourfee and ispay start at 0 and pics at null until
     * assigned.
     */
    private int state;
    private int hourfee;
    private String pics;
    public TimeTableModel() {
    }

    public TimeTableModel(Course model) {
        this.id = model.getId();
        this.starttime = model.getStarttime();
        this.endtime = model.getEndtime();
        this.student = model.getStudent();
        this.content = model.getContent();

        this.address = model.getAddress();
        this.weekid = model.getWeekid();
        // Subtracting 6 matches TimeTableNewView.START; if time2Hour returns 8.5 for an 8:30
        // start, startnum is 2.5.
        this.startnum = TimeTools.time2Hour(starttime) - 6;
        this.endnum = TimeTools.time2Hour(endtime) - 6;
        this.state = model.getState();
        // The weekday comes from the start time alone; the grid view shows a model only in the
        // column whose index equals this value.
        this.weekday = TimeTools.getDayOfWeek(starttime);
        this.ispay = model.getIspay();
        this.pics = model.getPics();
        this.hourfee = model.getHourfee();
    }

    /**
     * Leaves weekid as "", ispay and hourfee at 0 and pics at null; startnum and endnum are stored
     * as passed, not derived from the time strings.
     */
    public TimeTableModel(String id, double startnum, double endnum, int weekday,
                          String starttime, String endtime, String student, String content, String address, int state) {

        this.id = id;
        this.startnum = startnum;
        this.endnum = endnum;
        this.weekday = weekday;
        this.starttime = starttime;
        this.endtime = endtime;
        this.student = student;
        this.content = content;
        this.address = address;

        this.state = state;
    }

    public String getId() {
        return id;
    }

    public double getStartnum() {
        return startnum;
    }

    public double getEndnum() {
        return endnum;
    }

    public int getWeekday() {
        return weekday;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStartnum(double startnum) {
        this.startnum = startnum;
    }

    public void setEndnum(double endnum) {
        this.endnum = endnum;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getStudent() {
        return student;
    }

    public void setStudent(String student) {
        this.student = student;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }


    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getWeekid() {
        return weekid;
    }

    public void setWeekid(String weekid) {
        this.weekid = weekid;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public int getHourfee() {
        return hourfee;
    }

    public void setHourfee(int hourfee) {
        this.hourfee = hourfee;
    }

    @Override
    public String toString() {
        // Leaves out weekid, ispay, hourfee and pics.
        return "TimeTableModel [id=" + id + ", startnum=" + startnum + ", endnum=" + endnum + ", weekday=" + weekday + ", starttime=" + starttime + ", endtime=" + endtime + ", student=" + student + ", content=" + content + ", address=" + address + ", state=" + state + "]";
    }

    public int getIspay() {
        return ispay;
    }

    /**
     * The grid view shows a payment icon for any nonzero value.
     */
    public void setIspay(int ispay) {
        this.ispay = ispay;
    }


}
