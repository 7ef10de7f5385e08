/*
 * A serializable record of one user with an application status and an action, plus profile
 * details, the grades and courses they teach and a timetable; its two checks turn string codes
 * into booleans.
 */
package app.sydalia.com.lessionadd.bean;

import java.io.Serializable;
import java.util.List;

public class ActionUser implements Serializable {
    public String uid;
    public String display_username;
    public String apply_status;
    public String action;
    public String avatar_url;
    public String cellphone;
    public String sex;
    public String intro;
    public String ptype;
    public List<Grade> teach_grades;
    public List<Course> teach_courses;
    public TimeTableS time_table;

    @Override
    public String toString() {
        // The log text lists ptype under the label utype and leaves out cellphone.
        return "ActionUser{" +
                "uid='" + uid + '\'' +
                ", display_username='" + display_username + '\'' +
                ", apply_status='" + apply_status + '\'' +
                ", action='" + action + '\'' +
                ", avatar_url='" + avatar_url + '\'' +
                ", sex='" + sex + '\'' +
                ", intro='" + intro + '\'' +
                ", utype='" + ptype + '\'' +
                ", teach_grades=" + teach_grades +
                ", teach_courses=" + teach_courses +
                ", time_table=" + time_table +
                '}';
    }

    /**
     * True only when apply_status is exactly "2"; equals is called on the literal, so a null
     * status gives false.
     */
    public boolean isApplySuccess() {
        return "2".equals(apply_status);
    }

    /**
     * True only when ptype is "2"; null or any other code gives false.
     */
    public boolean isStu() {
        return "2".equals(this.ptype);
    }
}
