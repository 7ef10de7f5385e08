/*
 * A user profile that can be shared through one lazily created static instance. cellphone and
 * intro start as empty strings, and the checks map the sex, display_status and utype codes to
 * booleans.
 */
package app.sydalia.com.lessionadd.bean;

import java.io.Serializable;
import java.util.List;

public class MyUserInfo implements Serializable {
    public String uid;
    public String username;
    public String cellphone = "";
    public String intro = "";
    public String sex;
    public String avatar_url;
    public String create_time;
    public String update_time;
    public String utype;
    public String push_regid;
    public List<String> pushtypes;
    public List<Integer> teach_grades;
    public List<Integer> teach_courses;
    public TimeTableS time_table;
    public String display_status;

    public boolean isFemale() {
        return "0".equals(sex);
    }

    public boolean isBusy() {
        return "1".equals(display_status);
    }

    /**
     * Static, so it is not part of the serialized form; deserializing a MyUserInfo does not
     * replace it.
     */
    private static MyUserInfo user = null;


    /**
     * Synchronized so threads calling at once get the same object; the public constructor still
     * lets other code create separate instances that this method never returns.
     */
    public static synchronized MyUserInfo getInstantce() {
        if (user == null) {
            user = new MyUserInfo();
        }
        return user;
    }

    public boolean isStu() {
        return "2".equals(utype);
    }

    @Override
    public String toString() {
        // username is printed under the label display_username.
        return "MyUserInfo{" +
                "uid='" + uid + '\'' +
                ", display_username='" + username + '\'' +
                ", cellphone='" + cellphone + '\'' +
                ", sex='" + sex + '\'' +
                ", avatar_url='" + avatar_url + '\'' +
                '}';
    }
}
