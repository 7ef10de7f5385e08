/*
 * A course record built on the Bmob SDK's BmobObject and made Serializable, which lets the
 * receivers carry it in the "course" intent extra. It can be created empty, copied from another
 * Course, converted from a timetable cell, or filled from field values, and getters and setters
 * expose every field. Start and end times are kept as strings and the state as an int code.
 */
package com.welvilin.teacher.model;

import cn.bmob.v3.BmobObject;

import com.welvilin.teacher.view.TimeTableModel;

import java.io.Serializable;

public class Course extends BmobObject implements Serializable{
	private String teacher;
	private String student;
	private String starttime; // 上课时间
	private String endtime; // 下课时间
	/**
	 * State and ispay both start at 0; both copy constructors carry state over but never ispay.
	 */
	private int state = 0; // 状态
	private int hourfee; // 学费
	private int ispay = 0; // 是否付款
	private String address; // 上课地点
	/**
	 * Length in hours, a double so fractional spans fit; stays 0.0 until a constructor or setter
	 * gives it a value.
	 */
	private double hour = 0.0; // 课时
	private String content; // 上课内容（教学内容）
	/**
	 * Kept as a string and defaults to "0" unless the nine-argument constructor, a copy
	 * constructor or the setter replaces it.
	 */
	private String weekid = "0"; // 第几周
	private String pics; // 上课图片的url
	private String studentPhone;// 学生的手机号
	/**
	 * Set by both copy constructors; the two field constructors leave it null.
	 */
	private String id;

	public Course() {
	}

	/**
	 * Copies every field except teacher, ispay and studentPhone, which keep their defaults of
	 * null, 0 and null.
	 */
	public Course(Course model) {
		this.id = model.getId();
		this.student = model.getStudent();
		this.starttime = model.getStarttime();
		this.endtime = model.getEndtime();
		this.state = model.getState();
		this.address = model.getAddress();
		this.hour = model.getHour();
		this.content = model.getContent();
		this.weekid = model.getWeekid();
		this.pics = model.getPics();
		this.hourfee = model.getHourfee();
	}

	/**
	 * Converts a timetable cell; as with the Course copy, teacher, ispay and studentPhone are not
	 * set.
	 */
	public Course(TimeTableModel model) {
		this.id = model.getId();
		this.student = model.getStudent();
		this.starttime = model.getStarttime();
		this.endtime = model.getEndtime();
		this.state = model.getState();
		this.address = model.getAddress();
		// Hours are the gap between the cell's end and start slot numbers, so start 3 and end 5
		// give 2.0.
		this.hour = model.getEndnum() - model.getStartnum();
		this.content = model.getContent();
		this.weekid = model.getWeekid();
		this.pics = model.getPics();
		this.hourfee = model.getHourfee();
	}

	/**
	 * Leaves weekid at "0", and hourfee and ispay at 0.
	 */
	public Course(String teacher, String student, String starttime,
			String endtime, int state, String address, int fee, String content) {
		super();
		this.teacher = teacher;
		this.student = student;
		this.starttime = starttime;
		this.endtime = endtime;
		this.state = state;
		this.address = address;
		this.hour = fee;
		this.content = content;
	}

	/**
	 * Like the previous constructor but also takes the week id; the int hour widens into the
	 * double field.
	 */
	public Course(String teacher, String student, String starttime,
			String endtime, int state, String address, int hour, String content, String weekid) {
		super();
		this.teacher = teacher;
		this.student = student;
		this.starttime = starttime;
		this.endtime = endtime;
		this.state = state;
		this.address = address;
		this.hour = hour;
		this.content = content;
		this.weekid = weekid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTeacher() {
		return teacher;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public String getStudent() {
		return student;
	}

	public void setStudent(String student) {
		this.student = student;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getHour() {
		return hour;
	}

	public void setHour(double hour) {
		this.hour = hour;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getIspay() {
		return ispay;
	}

	public void setIspay(int ispay) {
		this.ispay = ispay;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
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

	public String getStudentPhone() {
		return studentPhone;
	}

	public void setStudentPhone(String studentPhone) {
		this.studentPhone = studentPhone;
	}

	public int getHourfee() {
		return hourfee;
	}

	public void setHourfee(int hourfee) {
		this.hourfee = hourfee;
	}

	/**
	 * Used in the receivers' log output; pics, hourfee and studentPhone are not included.
	 */
	@Override
	public String toString() {
		return "Course [id=" + id + ", teacher=" + teacher + ", student="
				+ student + ", starttime=" + starttime + ", endtime=" + endtime
				+ ", state=" + state + ", ispay=" + ispay + ", address="
				+ address + ", hour=" + hour + ", content=" + content
				+ ", weekid=" + weekid + "]";
	}
}
