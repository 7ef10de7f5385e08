/*
 * Named string ids for user actions, grouped by screen through the value's prefix, such as home_,
 * public_, find_, my_, contact_ and tj_. As public static final Strings with constant values they
 * are compile-time constants, which the Java compiler inlines into each class that reads them, so
 * a changed value only reaches callers once they are recompiled.
 */
package app.sydalia.com.lessionadd.bean;

public class EvIds {
    final public static String sy_gezhi = "home_week_list_add_course";
    final public static String sy_jiantou = "home_left_arrow";
    /**
     * sy_longweishangek, sy_longyishangke and sy_longdel all hold home_day_list_long_press, so
     * actions reported under any of the three share one id and cannot be told apart by value.
     */
    final public static String sy_longweishangek = "home_day_list_long_press";
    final public static String sy_longyishangke = "home_day_list_long_press";
    final public static String sy_longdel = "home_day_list_long_press";
    final public static String sy_menu1 = "public_nav_add_course";
    final public static String sy_menu2 = "public_nav_add_fee";
    final public static String sy_menu3 = "public_nav_add_student";
    final public static String sy_menu4 = "public_nav_add_theme";
    final public static String sy_menumy = "home_nav_my";
    final public static String sy_menutoday = "home_nav_today";
    /**
     * The numeric suffixes do not follow declaration order: sy_1 is the home tab, sy_4 contact,
     * sy_3 find and sy_2 statistics.
     */
    final public static String sy_1 = "public_tab_home";
    final public static String sy_4 = "public_tab_contact";
    final public static String sy_3 = "public_tab_find";
    final public static String sy_2 = "public_tab_statistics";
    final public static String fx_wodetie = "find_my";
    final public static String fx_fenxiangtiezi = "find_more_operate_share";
    final public static String fx_xinxiqiang = "find_all";
    final public static String fx_xuanfufatie = "find_add_theme";
    final public static String fx_liuyan = "find_more_operate_comment";
    final public static String my_grxx = "my_personal_info";
    final public static String my_touxiang = "my_change_header_image";
    final public static String my_yijianfankui = "my_feedback";
    final public static String my_tuicuu = "my_logout";
    final public static String lxr_daoru = "contact_nav_import";
    final public static String contact_search = "contact_search";
    final public static String contact_select_student = "contact_select_student";
    final public static String find_select_area = "find_select_area";
    final public static String find_select_tag = "find_select_tag";
    final public static String find_select_course = "find_select_course";
    final public static String find_select_grade = "find_select_grade";
    final public static String home_right_arrow = "home_right_arrow";
    /**
     * tj_tianjiashouru, tj_kechengjilv, tj_shoufeijilv, tj_shouru, tj_fenxiang and tj_youshangjiao
     * all hold the same value, so they compare equal to one another.
     */
    final public static String tj_tianjiashouru = "";
    final public static String tj_xuesheng = "tj_student";
    final public static String tj_kechengjilv = "";
    final public static String tj_time_week = "tj_time_week";
    final public static String tj_time_month = "tj_time_month";
    final public static String tj_time_year = "tj_time_year";
    final public static String tj_shoufeijilv = "";
    final public static String tj_shouru = "";
    final public static String tj_fenxiang = "";
    final public static String tj_youshangjiao = "";
    final public static String tj_shijian = "tj_time";
    final public static String tj_student_click = "tj_student_click";
}
