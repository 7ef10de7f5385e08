package com.welvilin.teacher.event;

import com.welvilin.teacher.model.Course;

/**
 * Event carrying the course to remind about.
 */
public class RemindEvent {
	
	/**
	 * Public and mutable; receivers get whatever course was passed, null included.
	 */
	public Course course;
	
	/**
	 * Stores the reference as given, with no copy or null check.
	 */
	public RemindEvent(Course course){
		this.course=course;
	}

}
