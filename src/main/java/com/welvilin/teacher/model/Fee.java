package com.welvilin.teacher.model;

import cn.bmob.v3.BmobObject;

import java.io.Serializable;

/**
 * One payment of a student, one row of the fee table; also a Bmob object for the upload and
 * download services, and passed whole in Intent extras under "fee".
 */
public class Fee extends BmobObject implements Serializable {
	private String id;
	private String teacher;
	private String student;
	private String time; // 缴费时间 yyyyMMddHHmm
	private int fee; // 金额
	private int method; // 缴费方式，见 utils.Constants.getMethodStr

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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getFee() {
		return fee;
	}

	public void setFee(int fee) {
		this.fee = fee;
	}

	public int getMethod() {
		return method;
	}

	public void setMethod(int method) {
		this.method = method;
	}

	@Override
	public String toString() {
		return "Fee [id=" + id + ", teacher=" + teacher + ", student=" + student + ", time=" + time
				+ ", fee=" + fee + ", method=" + method + "]";
	}
}
