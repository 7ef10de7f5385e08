/*
 * An image as a thumb string and a full url string.
 */
package app.sydalia.com.lessionadd.bean;

import java.io.Serializable;

public class ImageBean implements Serializable{
    public String thumb;
    public String url;

    @Override
    public String toString() {
        // The label printed is ImagesBean, the same one ImagesBean uses, so log lines of the two
        // types start alike.
        return "ImagesBean{" +
                "thumb='" + thumb + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
