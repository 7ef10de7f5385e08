/*
 * A list of ImagesBean entries, each an rid with a url, under the key images.
 */
package app.sydalia.com.lessionadd.bean;

import java.io.Serializable;
import java.util.List;

public class ImageResult implements Serializable {
    public List<ImagesBean> images;
}
