package com.welvilin.teacher.model;

/**
 * One line of a fee summary: a student or a period with its lesson hours, amount due, amount paid
 * and balance (due minus paid).
 */
public class FeeItem {
	private String name;
	private double total; // 应收
	private double paid; // 实收
	private double owe; // 欠款
	private double coursecount; // 课时

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getTotal() {
		return total;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	public double getPaid() {
		return paid;
	}

	public void setPaid(double paid) {
		this.paid = paid;
	}

	public double getOwe() {
		return owe;
	}

	public void setOwe(double owe) {
		this.owe = owe;
	}

	public double getCoursecount() {
		return coursecount;
	}

	public void setCoursecount(double coursecount) {
		this.coursecount = coursecount;
	}
}
