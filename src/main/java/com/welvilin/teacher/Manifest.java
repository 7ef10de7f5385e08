/*
 * Holds the push permission name as a compile-time string constant.
 */
package com.welvilin.teacher;

public final class Manifest {
    public static final class permission {
        public static final String push="cn.bmob.permission.push";
    }
}
