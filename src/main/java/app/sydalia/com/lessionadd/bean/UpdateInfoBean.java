package app.sydalia.com.lessionadd.bean;

import java.io.Serializable;

/**
 * All fields, force included, are plain strings, and no helper here interprets them.
 */
public class UpdateInfoBean implements Serializable {

    /**
     * value : 3
     * version : 1.4
     * msg : 更新啦
     * force : 0
     * url : http://www.baidu.com
     */

    public String value;
    public String version;
    public String msg;
    public String force;
    public String url;
}
