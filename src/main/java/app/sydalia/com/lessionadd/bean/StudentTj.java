/*
 * A student's received and due totals with contact details; the helpers work as in StudentMonth
 * but on the _total fields.
 */
package app.sydalia.com.lessionadd.bean;

import com.brarotro.common.util.GlobalUtil;

import java.io.Serializable;

public class StudentTj implements Serializable {
    public String contact_id;
    public String contact_name;
    public String contact_phone;
    public String contact_avatar_url;
    public String get_amount_total;
    public String toget_amount_total;
    public String toget_time;
    public String getChaZhi() {//已收与应收之差，转为元
        // Received minus due in fen, e.g. 12000 and 10000 give 2000, handed over as the string
        // "2000".
        long l = GlobalUtil.getSafeLong(get_amount_total) - GlobalUtil.getSafeLong(toget_amount_total);
     return GlobalUtil.convertFenToYuan(l+"",false);
    }
    public boolean isQuanKuan() {//是否全款
        // True whenever the due total is not below the received total; equal totals give true.
        return GlobalUtil.getSafeLong(toget_amount_total) - GlobalUtil.getSafeLong(get_amount_total) >= 0;
    }
}
