/*
 * Holds app-wide reference lists in one shared instance that is created lazily: courses, grades,
 * tags, areas, hints, income types and a fixed list of lesson lengths. On first call, getInstance
 * builds that instance through the private constructor, which fills kelongList. After setData
 * swaps in another instance, getInstance returns that one. The two lookup methods take the first
 * id from a bracketed id string and search the matching list for it.
 */
package app.sydalia.com.lessionadd;

import app.sydalia.com.lessionadd.bean.Area;
import app.sydalia.com.lessionadd.bean.Course;
import app.sydalia.com.lessionadd.bean.Grade;
import app.sydalia.com.lessionadd.bean.HintType;
import app.sydalia.com.lessionadd.bean.IncomeType;
import app.sydalia.com.lessionadd.bean.Tag;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 系统配置
 */
public class GlobalConfig implements Serializable {

    /**
     * 课程
     */
    public List<Course> courseList = new ArrayList<>();

    /**
     * 年级
     */
    public List<Grade> gradeList = new ArrayList<>();

    /**
     * 标签
     */
    public List<Tag> tagList = new ArrayList<>();

    /**
     * 区域
     */
    public List<Area> areaList = new ArrayList<>();

    public List<HintType> hintList = new ArrayList<>();

    public final List<HintType> kelongList = new ArrayList<>();

    public List<IncomeType> incomeTypeList = new ArrayList<>();

    /**
     * Strips the brackets from a string like "[3,5]" and splits it on commas, giving "3". Returns
     * the first course in courseList whose course_id equals that id. Null, "[]", no match or any
     * exception all give null.
     */
    public Course getCourseNameByStr(String courseid) {
        Course course = null;
        if (!"[]".equals(courseid) && courseid != null) {
            try {
                String c_id = null;
                c_id = courseid.replace("[", "").replace("]", "").split(",")[0];
                for (int i = 0; i < courseList.size(); i++) {
                    course = courseList.get(i);
                    if (c_id.equals(course.course_id)) {
                        return course;
                    }
                }
            } catch (Exception e) {
                System.out.println("id获取错误");
            }
            // This line is reached when no course matched or an exception was caught. Without this
            // reset, the last element examined in the loop would be returned.
            course = null;
        }
        return course;
    }

    /**
     * Parses and searches exactly as getCourseNameByStr does, but over gradeList and grade_id.
     */
    public Grade getGradeNameByStr(String gradeid) {
        Grade grade = null;
        if (!"[]".equals(gradeid) && gradeid != null) {
            try {
                String g_id = null;
                g_id = gradeid.replace("[", "").replace("]", "").split(",")[0];
                for (int i = 0; i < gradeList.size(); i++) {
                    grade = gradeList.get(i);
                    if (g_id.equals(grade.grade_id)) {
                        return grade;
                    }
                }
            } catch (Exception e) {
                System.out.println("id获取错误");
            }
            grade = null;
        }
        return grade;
    }

    private GlobalConfig() {
        initKeLong();
    }

    /**
     * Each entry pairs a length in minutes with its display label. "0" comes last and is labelled
     * as the other choice.
     */
    private void initKeLong() {
        kelongList.add(new HintType("30", "30分钟"));
        kelongList.add(new HintType("45", "45分钟"));
        kelongList.add(new HintType("60", "1小时"));
        kelongList.add(new HintType("90", "1.5小时"));
        kelongList.add(new HintType("120", "2小时"));
        kelongList.add(new HintType("180", "3小时"));
        kelongList.add(new HintType("0", "其他"));
    }

    private static GlobalConfig _ins;

    public static GlobalConfig getInstance() {
        if (_ins == null) {
            _ins = new GlobalConfig();
        }
        return _ins;
    }

    public static void setData(GlobalConfig data) {
        _ins = data;
    }
}
