/*
 * One month's received and due amounts for a student, in fen, with helpers that compare them.
 */
package app.sydalia.com.lessionadd.bean;

import com.brarotro.common.util.GlobalUtil;

import java.io.Serializable;

public class StudentMonth implements Serializable{
    public String month;
    public String year;
    public String get_amount="";//已收，单位分
    public String toget_amount="";//应收，单位分
    public String toget_time;
    /**
     * Not set from the amounts here; starts false.
     */
    public boolean isKeChen=false;

    public String getChaZhi() {//已收与应收之差，转为元
        // Received minus due: received 5000 and due 8000 give -3000 fen, 30 yuan short, passed on
        // as the string "-3000" for conversion.
        long l = GlobalUtil.getSafeLong(get_amount) - GlobalUtil.getSafeLong(toget_amount);
        return GlobalUtil.convertFenToYuan(l + "", false);
    }

    public boolean isQuanKuan() {//是否全款
        // True when due is at least received: due 8000 with received 5000 or 8000 gives true, and
        // received 9000 gives false.
        return GlobalUtil.getSafeLong(toget_amount) - GlobalUtil.getSafeLong(get_amount) >= 0;
    }
}
