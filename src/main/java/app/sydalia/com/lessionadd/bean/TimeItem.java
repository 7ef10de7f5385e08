/*
 * Holds expected and received amounts for one period as strings, read through
 * GlobalUtil.getSafeLong, and reports their difference and whether the amount received stays
 * within the amount expected.
 */
package app.sydalia.com.lessionadd.bean;

import com.brarotro.common.util.GlobalUtil;

import java.io.Serializable;

public class TimeItem implements Serializable {
    public String toget_time = "0";
    public String toget_amount = "0";// 	应收金额
    public String get_amount = "0";// 	已收金额

    /**
     * Received minus expected, e.g. 100000 - 101500 = -1500, is formatted by
     * GlobalUtil.convertFenToYuan.
     */
    public String getChaZhi() {
        long l = GlobalUtil.getSafeLong(get_amount) - GlobalUtil.getSafeLong(toget_amount);
        return GlobalUtil.convertFenToYuan(l + "", false);
    }

    /**
     * True when expected minus received is zero or more, e.g. 101500 - 100000 = 1500 gives true.
     */
    public boolean isQuanKuan() {
        return GlobalUtil.getSafeLong(toget_amount) - GlobalUtil.getSafeLong(get_amount) >= 0;
    }
}
