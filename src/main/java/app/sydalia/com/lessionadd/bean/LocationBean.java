/*
 * A position as lon and lat strings; toString prints both.
 */
package app.sydalia.com.lessionadd.bean;

import java.io.Serializable;

public class LocationBean implements Serializable {
    public String lon;
    public String lat;

    @Override
    public String toString() {
        return "LocationBean{" +
                "lon='" + lon + '\'' +
                ", lat='" + lat + '\'' +
                '}';
    }
}
