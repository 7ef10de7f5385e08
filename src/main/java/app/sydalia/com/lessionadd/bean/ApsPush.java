/*
 * Holds the visible part of a push notification: the text shown and the number on the app icon
 * badge, both as strings.
 */
package app.sydalia.com.lessionadd.bean;

import java.io.Serializable;

public class ApsPush implements Serializable {
    public String alert;//显示内容
    public String badge;//图标右上角数字

    @Override
    public String toString() {
        return "ApsPush{" +
                "alert='" + alert + '\'' +
                ", badge='" + badge + '\'' +
                '}';
    }
}
