/*
 * A selectable tag with a name, an id, an isChoose flag that starts false and oriData, an
 * arbitrary object kept alongside.
 */
package app.sydalia.com.lessionadd.bean;

import java.io.Serializable;

public class Tag implements Serializable {
    public String tag_name;
    public String tag_id;
    public boolean isChoose = false;
    /**
     * Declared as Object, so it is serialized only if its runtime class is Serializable; otherwise
     * serializing the Tag throws NotSerializableException.
     */
    public Object oriData;

    @Override
    public String toString() {
        // oriData is left out of the log text.
        return "Tag{" +
                "tag_name='" + tag_name + '\'' +
                ", tag_id='" + tag_id + '\'' +
                ", isChoose=" + isChoose +
                '}';
    }

    public Tag(String tagName, String tagID) {
        this.tag_name = tagName;
        this.tag_id = tagID;
    }

    public Tag() {
    }
}
