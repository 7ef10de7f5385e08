/*
 * Declares an empty public class with no fields or methods.
 */
package com.welvilin.teacher.database;

public class DBUtil {
}
