package com.welvilin.teacher.event;

import com.welvilin.teacher.model.Course;

/**
 * Event carrying the course that was signed.
 */
public class SignEvent {
	
	public Course course;
	
	/**
	 * Keeps the passed course reference as is, which may be null.
	 */
	public SignEvent(Course p){
		course=p;
	}

}
