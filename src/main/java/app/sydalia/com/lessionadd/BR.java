/*
 * Integer ids for data-binding variables, numbered from 0 for _all to 6 for week.
 */
package app.sydalia.com.lessionadd;

public class BR {
    public static final int _all = 0;
    public static final int RaidoBean = 1;
    public static final int etime = 2;
    public static final int mtime = 3;
    public static final int stime = 4;
    public static final int time = 5;
    public static final int week = 6;
}
