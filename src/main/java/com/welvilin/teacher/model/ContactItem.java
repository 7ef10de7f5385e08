package com.welvilin.teacher.model;

import java.io.Serializable;

/**
 * A student as the picker lists and returns it (extra "contact"): name, phone and the initial the
 * list is grouped by.
 */
public class ContactItem implements Serializable {
	private String name;
	private String number;
	private String alpha;

	public ContactItem(Student student) {
		name = student.getStudent();
		number = student.getPhone();
		alpha = student.getAlpha() == null ? "" : student.getAlpha().trim();
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public String getAlpha() {
		return alpha;
	}
}
