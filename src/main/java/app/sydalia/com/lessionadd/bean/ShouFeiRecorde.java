package app.sydalia.com.lessionadd.bean;

import java.io.Serializable;

/**
 * One fee record of a student's month: its id, time, running number, pay type name and amount in
 * fen. isTeshu is a local flag for the "no more data" placeholder row and starts false.
 */
public class ShouFeiRecorde implements Serializable {
    public String income_id;
    public String create_time;
    public String no;
    public String type_name;
    public String amount;
    public boolean isTeshu = false;
}
