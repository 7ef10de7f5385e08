package com.welvilin.teacher.model;

import cn.bmob.v3.BmobObject;

import java.io.Serializable;

/**
 * A student of the teacher, one row of the student table; also a Bmob object for the upload and
 * download services, and passed whole in Intent extras under "student".
 */
public class Student extends BmobObject implements Serializable {
	private String id;
	private String teacher;
	private String student; // 学生姓名
	private String phone;
	private int hourfee; // 课时费
	private String alpha; // 姓名拼音首字母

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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getHourfee() {
		return hourfee;
	}

	public void setHourfee(int hourfee) {
		this.hourfee = hourfee;
	}

	public String getAlpha() {
		return alpha;
	}

	public void setAlpha(String alpha) {
		this.alpha = alpha;
	}

	@Override
	public String toString() {
		return "Student [id=" + id + ", teacher=" + teacher + ", student=" + student + ", phone="
				+ phone + ", hourfee=" + hourfee + ", alpha=" + alpha + "]";
	}
}
