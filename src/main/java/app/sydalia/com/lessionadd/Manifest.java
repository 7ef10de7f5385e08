/*
 * Declares one custom permission name as a static string constant.
 */
package app.sydalia.com.lessionadd;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE="com.welvilin.teacher.permission.JPUSH_MESSAGE";
    }
}
