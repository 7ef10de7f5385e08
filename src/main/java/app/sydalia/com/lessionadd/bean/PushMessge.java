/*
 * A received push message with its type, schedule id, date, text, display part and MSG_ID, plus an
 * isReaded flag that starts false. getPushById looks a message up by MSG_ID in a list.
 */
package app.sydalia.com.lessionadd.bean;

import com.brarotro.common.util.GlobalUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class PushMessge implements Serializable {
    public String type;
    public String sche_id;
    public String date;
    public String msg;
    public ApsPush aps;
    public String MSG_ID;
    public boolean isReaded = false;
    public String pid;
    public String ptype;

    @Override
    public String toString() {
        // pid and ptype are left out of the log text.
        return "PushMessge{" +
                "type='" + type + '\'' +
                ", sche_id='" + sche_id + '\'' +
                ", date='" + date + '\'' +
                ", msg='" + msg + '\'' +
                ", aps=" + aps +
                ", MSG_ID=" + MSG_ID +
                ", isReaded=" + isReaded +
                '}';
    }

    /**
     * Scans in order and returns the first element whose MSG_ID equals the given id, printing each
     * comparison; equals is called on each element's MSG_ID, so it must be non-null. When nothing
     * matches or the list is reported empty, a new PushMessge with null fields and isReaded false
     * is returned, never null.
     */
    public static PushMessge getPushById(ArrayList<PushMessge> sgList, String anInt) {

        if (!GlobalUtil.isListEmpty(sgList)) {
            for (int i = 0; i < sgList.size(); i++) {
                PushMessge pushMessge = sgList.get(i);
                System.out.println("遍历消息" + pushMessge.toString() + "对比id：" + anInt);
                if (pushMessge.MSG_ID.equals(anInt)) {
                    return pushMessge;
                }
            }
        } else {
            System.out.println("消息列表为空");
        }
        return new PushMessge();
    }
}
