/*
 * Holds one post as parsed from the server, with each flag kept as a string code and turned into a
 * boolean by an equals check against a literal, so a null or unknown code reads as false. Display
 * helpers build the course, grade, sex, colour and icon shown for the post. The grade helpers
 * combine the post's grades with MyGradeActivity.getGraleName and the shared GlobalConfig grade
 * list, so that list must be loaded before getShowGradeAll runs.
 */
package app.sydalia.com.lessionadd.bean;

import android.graphics.Color;

import app.sydalia.com.lessionadd.GlobalConfig;
import app.sydalia.com.lessionadd.MyGradeActivity;
import app.sydalia.com.lessionadd.R;

import com.amap.api.maps2d.model.LatLng;
import com.brarotro.common.util.GlobalUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TieInfo implements Serializable {
    public String is_mypost;// 	是否是我发的，为1是我发的
    public String pid;// 	eg: "28925746231489024"

    public String uid;// 	创建者id
    public String display_username;// 	显示的用户名
    public String ptype;// 	教员还是学员类型,“1”是教员，“2”是学员

    public String content;// 	帖子文本
    public String phone;// 	家长电话
    public String address;// 	上课地址
    public String intro = "";// 	自我介绍
    public String class_feeclass_fee;// 	课程费用

    public String create_time;// 	创建时间
    public String create_time_desc = "12小时前";// 	创建时间文本
    public String time_table_desc;// 	上课时间文本
    public String class_duration;// 	上课时长
    public String invalid_time;// 	消息失效时间
    public String is_touch;// 	当前老师是否与用户有过接触

    public String show_phone;// 	是否显示电话
    public String apply_stage;// 	认证阶段，1未申请，2申请中，3申请通过
    public String invalid_time_desc = "还有3天失效";// 	失效时间描述
    public String avatar_url;// 	用户头像

    public String action_user_cnt = "60";//	申请的成员总数
    public List<Course> courses;// 	课程们
    public List<ImageBean> images;// 	图片们

    public TimeTableS time_table;//时间段
    public String teacher_sex;// 	性别
    public LocationBean location;// 	坐标

    public List<Grade> grades;// 	年级们
    public List<Comments> comments;// 	评论们
    public List<ActionUser> action_users = new ArrayList<>();// 	申请的成员们
    public String teacher_display_status;// 示忙，0未示忙，1示忙

    /**
     * True only for ptype "2"; every other value, including null and "1", falls to the non-student
     * branches of getShowColor and getShowDr.
     */
    public boolean isStu() {
        return "2".equals(ptype);
    }

    public boolean isMypost() {
        return "1".equals(is_mypost);
    }

    public boolean isAccost() {
        return "1".equals(is_touch);
    }

    public boolean isShow_phon() {
        return "1".equals(show_phone);
    }

    public boolean isTeacBusy() {
        return "1".equals(teacher_display_status);
    }

    public boolean isMan() {
        return "1".equals(teacher_sex);
    }

    public boolean isWoman() {
        return "2".equals(teacher_sex);
    }

    /**
     * Sex code "0" is a third value besides "1" and "2", and getShowSex returns "" for it, as it
     * does for null.
     */
    public boolean isWomanAndMan() {
        return "0".equals(teacher_sex);
    }

    public boolean isApplyPassed() {
        return "3".equals(apply_stage);
    }

    /**
     * True for stage "2" or "3", while isApplyPassed accepts only "3", so an application in
     * progress passes this check but not that one.
     */
    public boolean isApplyEd() {
        return "3".equals(apply_stage) || "2".equals(apply_stage);
    }

    /**
     * Parses location.lat and location.lon as doubles, in that order; a null location or a
     * non-numeric coordinate throws instead of giving a default.
     */
    public LatLng getLatLng() {
        LatLng latLng = new LatLng(Double.parseDouble(location.lat),Double.parseDouble(location.lon));
        return latLng;
    }

    /**
     * Returns only the first course's name, or "" when GlobalUtil.isListEmpty reports the list
     * empty.
     */
    public String getShowCourse() {
        if (!GlobalUtil.isListEmpty(courses)) {
            return courses.get(0).course_name;
        }
        return "";
    }

    /**
     * Each name is followed by a space, so courses "A" and "B" give "A B " with a trailing space,
     * and an empty list gives "".
     */
    public String getShowCourseAll() {
        String course = "";
        if (!GlobalUtil.isListEmpty(courses)) {
            for (int i = 0; i < courses.size(); i++) {
                Course o = courses.get(i);
                course = course + o.course_name + " ";
            }
        }
        return course;
    }

    /**
     * Grade names are joined with no separator before they go to getGraleName; the first name it
     * returns wins, and if it returns none the first raw grade_name is used.
     */
    public String getShowGrade() {
        String grade = "";
        if (!GlobalUtil.isListEmpty(grades)) {
            String str = "";
            for (int g = 0;g < grades.size();g++) {
                str += grades.get(g).grade_name;
            }
            ArrayList<String> graleName = MyGradeActivity.getGraleName(str);
            if(!GlobalUtil.isListEmpty(graleName)){
                grade = graleName.get(0);
            } else {
                grade = grades.get(0).grade_name;
            }
        }
        return grade;
    }

    /**
     * Starts from the names returned by getGraleName, each followed by a space, then matches every
     * grade against the global grade list by grade_id.
     */
    public String getShowGradeAll() {
        String grade = "";
        if (!GlobalUtil.isListEmpty(grades)) {
            String str = "";
            for (int g = 0;g < grades.size();g++) {
                str += grades.get(g).grade_name;
            }
            ArrayList<String> graleName = MyGradeActivity.getGraleName(str);
            str = "";
            for (int i = 0; i < graleName.size(); i++) {
                String o = graleName.get(i);
                str = str + o + " ";
            }
            grade = new String(str);

            for (int k = 0;k < grades.size();k++){
                Grade gradeS = grades.get(k);
                List<Grade> gradeList = GlobalConfig.getInstance().gradeList;
                for (int i = 0; i < gradeList.size(); i++) {
                    Grade o = gradeList.get(i);
                    if(o.grade_id.equals(gradeS.grade_id)) {
                        // A matched entry's grade_name is appended with no separator, and only
                        // when its grade_pname is not already in the joined text.
                        if(!str.contains(o.grade_pname)) {
                            grade = grade +  o.grade_name + "";
                        }
                    }
                }
            }
        } else {
            // With no grades the method only logs and returns "".
            System.out.println("没有年级");
        }
        return grade;
    }


    public String getShowSex() {
        if(isMan()){
            return"男";
        }else if(isWoman()){
            return"女";
        }

        return "";
    }

    /**
     * Picks one of four colours from two tests: student with or without a passed application, or
     * non-student busy or not; the branches mirror getShowDr so colour and icon stay in step.
     */
    public int getShowColor() {
        if(isStu()&&!isApplyPassed()){
            return Color.parseColor("#4B8C05");
        }else if(isStu()&&isApplyPassed()){
            return Color.parseColor("#6CC709");
        } else if(!isStu()&&!isTeacBusy()) {
            return Color.parseColor("#FF7E00");
        } else if(!isStu()&&isTeacBusy()){
            return Color.parseColor("#EFAB0B");
        }
        return Color.parseColor("#4B8C05");
    }

    /**
     * Makes the same four-way choice as getShowColor, returning a drawable resource id instead of
     * a colour.
     */
    public int getShowDr() {

        if(isStu()&&!isApplyPassed()){
            return R.drawable.i_input_gd;
        }else if(isStu()&&isApplyPassed()){
            return R.drawable.i_input_gl;
        } else if(!isStu()&&!isTeacBusy()) {
            return R.drawable.i_input_or;
        } else if(!isStu()&&isTeacBusy()){
            return R.drawable.i_input_yd;
        }
        return R.drawable.i_input_gd;
    }
}
