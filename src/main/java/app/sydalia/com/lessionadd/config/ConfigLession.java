package app.sydalia.com.lessionadd.config;

public class ConfigLession {
    public static final boolean isTestUrl = false;// false. 正式环境  true.测试环境
    /**
     * Base address that NetOpHelp puts in front of every endpoint path. The system property
     * lessons.net.url overrides it, e.g. to point a run at a server on this machine.
     */
    public static String NET_URL = System.getProperty("lessons.net.url", isTestUrl?"http://apps.lessonapp.example/v1/":"http://www.lessonapp.example/v1/");

    /** true:打印数据接口数据 **/
    public static final boolean DEBUG = true ;
}
