/*
 * Holds one contact's totals as strings straight from the server, such as the received and
 * expected amount totals, the remaining total and the hours.
 */
package app.sydalia.com.lessionadd.bean;

import java.io.Serializable;

public class TimeTj implements Serializable {
    public String remain_total;// "2900",
    public String contact_avatar;// "assets/person.png.84159b1c-450d-43be-a2c8-aa8dd21ce41e",
    public String contact_name;
    public String toget_hour;// "200",
    public String contact_id;// "53b2d1d3-c6df-40b6-85a0-830a48928846",
    public String get_amount_total;// "200000",
    public String toget_amount_total;// "203100"
}
