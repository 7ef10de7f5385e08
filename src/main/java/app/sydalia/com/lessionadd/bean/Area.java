/*
 * One selectable area with a name, an id and an isChoose flag that starts false and is printed by
 * toString.
 */
package app.sydalia.com.lessionadd.bean;

import java.io.Serializable;

public class Area implements Serializable {
    public String area_name;
    public String area_id;
    public boolean isChoose = false;

    @Override
    public String toString() {
        return "Area{" +
                "area_name='" + area_name + '\'' +
                ", area_id='" + area_id + '\'' +
                ", isChoose=" + isChoose +
                '}';
    }
}
