package app.sydalia.com.lessionadd.bean;

import java.io.Serializable;

public class TongjiContact implements Serializable {
    public String overtime = "0";//已上时长 5, 小数点后2位
    public String toget_amount_total = "0";//应收金额 20000, 单位为分
    public String overnum ="0";//已上次数 10
    public String get_amount_total = "0";//已收金额 20300, 单位为分
    /**
     * Unlike the other fields, feetime has no "0" default and may be null.
     */
    public String feetime;//单价 "2000", 单位为分
}
