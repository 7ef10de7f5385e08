/*
 * Holds received and expected amounts and reports their difference, received minus expected,
 * formatted by GlobalUtil with either convertFenToYuan or convertFenToWanYuan.
 */
package app.sydalia.com.lessionadd.bean;

import com.brarotro.common.util.GlobalUtil;

import java.io.Serializable;

public class TjCommon implements Serializable {
    public String get_amount;// 		已收金额
    public String common;// 		未知
    public String toget_amount;// 	应收金额

    public String getChaZhi() {
        long l = GlobalUtil.getSafeLong(get_amount) - GlobalUtil.getSafeLong(toget_amount);
        return GlobalUtil.convertFenToYuan(l + "", false);
    }

    /**
     * Computes the same difference as getChaZhi; only the formatter differs.
     */
    public String getChaZhiWanYuan() {
        long l = GlobalUtil.getSafeLong(get_amount) - GlobalUtil.getSafeLong(toget_amount);
        return GlobalUtil.convertFenToWanYuan(l + "", false);
    }
}
