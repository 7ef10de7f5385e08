/*
 * A course name with its id; toString prints both for logging.
 */
package app.sydalia.com.lessionadd.bean;

import java.io.Serializable;

public class Course implements Serializable {
    public String course_name;
    public String course_id;

    @Override
    public String toString() {
        return "Course{" +
                "course_name='" + course_name + '\'' +
                ", course_id='" + course_id + '\'' +
                '}';
    }
}
