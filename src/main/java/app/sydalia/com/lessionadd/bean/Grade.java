/*
 * A grade's name and id plus grade_pname and grade_pid.
 */
package app.sydalia.com.lessionadd.bean;

import java.io.Serializable;

public class Grade implements Serializable {
    public String grade_pname;
    public String grade_pid;
    public String grade_name;
    public String grade_id;

    /**
     * Sets only grade_name and grade_id; grade_pname and grade_pid stay null.
     */
    public Grade(String gradeName, String gradeId) {
        this.grade_name = gradeName;
        this.grade_id = gradeId;
    }

    public Grade() {
    }
}
