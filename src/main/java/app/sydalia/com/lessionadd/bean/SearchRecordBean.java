/*
 * A saved search text; the no-argument constructor leaves text null.
 */
package app.sydalia.com.lessionadd.bean;

import java.io.Serializable;

public class SearchRecordBean implements Serializable {
    public SearchRecordBean() {
    }

    public SearchRecordBean(String text) {
        this.text = text;
    }

    public String text;
}
