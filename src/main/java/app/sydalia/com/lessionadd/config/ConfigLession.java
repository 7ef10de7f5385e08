package app.sydalia.com.lessionadd.config;

public class ConfigLession {
    public static final boolean isTestUrl = false;// false. 正式环境  true.测试环境
    public static final String NET_URL = isTestUrl?"http://apps.lessonapp.example/v1/":"http://www.lessonapp.example/v1/";

    /** true:打印数据接口数据 **/
    public static final boolean DEBUG = true ;
}
