/*
 * An image identified by rid with its url; toString prints both.
 */
package app.sydalia.com.lessionadd.bean;

import java.io.Serializable;

public class ImagesBean implements Serializable {
    public String rid;
    public String url;

    @Override
    public String toString() {
        return "ImagesBean{" +
                "rid='" + rid + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
