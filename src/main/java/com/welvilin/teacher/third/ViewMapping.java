/*
 * Marks a field or type with one int id, and is kept at run time so that reflection can read it.
 */
package com.welvilin.teacher.third;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.FIELD, ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewMapping {
	int id();
}
