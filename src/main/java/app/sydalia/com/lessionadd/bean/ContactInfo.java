/*
 * A serializable contact with phone, address, prices, class length, a fee settlement code and
 * grades. It converts to and from UmpContactItem, copying name, phone and pinyin each way, and
 * turns the class_duration seconds and the code fields into display text and booleans.
 */
package app.sydalia.com.lessionadd.bean;

import app.sydalia.com.lessionadd.contact.UmpContactItem;

import com.brarotro.common.util.GlobalUtil;

import java.io.Serializable;
import java.util.List;

public class ContactInfo implements Serializable {
    public String contact_id;
    public String contact_pinyin;
    public String contact_name;
    public String contact_phone;
    public String contact_avatar_url;
    public String contact_sex;
    public String contact_address;
    public String price_per_hour;
    /**
     * Starts as an empty string, unlike the other fields, so it is not null unless set so.
     */
    public String price_per_class = "";
    public String comment;
    public String class_duration;
    public String class_fee_clear_type;
    public List<Grade> grades;


    public ContactInfo() {
    }

    /**
     * Only name, phone and pinyin are copied, so contact_id and every other field stay null.
     */
    public ContactInfo(UmpContactItem d) {
        this.contact_name = d.getName();
        contact_phone = d.getPhoneNum();
        contact_pinyin = d.getPinYin();
    }

    /**
     * Sets only contact_pinyin; every other field stays null.
     */
    public ContactInfo(String pinyin) {
        this.contact_pinyin = pinyin;
    }

    @Override
    public String toString() {
        return "ContactInfo{" +
                "contact_id='" + contact_id + '\'' +
                ", contact_pinyin='" + contact_pinyin + '\'' +
                ", contact_name='" + contact_name + '\'' +
                ", contact_phone='" + contact_phone + '\'' +
                ", contact_avatar_url='" + contact_avatar_url + '\'' +
                ", contact_sex='" + contact_sex + '\'' +
                ", contact_address='" + contact_address + '\'' +
                ", price_per_hour='" + price_per_hour + '\'' +
                ", price_per_class='" + price_per_class + '\'' +
                ", comment='" + comment + '\'' +
                ", class_duration='" + class_duration + '\'' +
                ", class_fee_clear_type='" + class_fee_clear_type + '\'' +
                ", grades=" + grades +
                '}';
    }

    /**
     * Returns true for any contact_sex other than "2", including null and empty, so only the code
     * "2" gives false.
     */
    public boolean isMan() {
        return !"2".equals(contact_sex);
    }

    /**
     * The constructor already receives name and phone; the setters then set them again and fill
     * pinyin, and the abbreviation gets the same pinyin string.
     */
    public UmpContactItem toUmp() {
        UmpContactItem umpContactItem = new UmpContactItem(contact_name, contact_phone);
        umpContactItem.setName(contact_name);
        umpContactItem.setPhoneNum(contact_phone);
        umpContactItem.setPinYin(contact_pinyin);
        umpContactItem.setAbbreviation(contact_pinyin);
        return umpContactItem;
    }

    /**
     * class_duration is in seconds: "2700" is 45 minutes and "5400" is 1.5 hours. Any value not
     * listed is shown in hours and minutes, as the duration wheels label it: "8100" is 2小时15分.
     */
    public String getTimeText() {
        // The fallback divides by 3600 for whole hours and takes the remainder over 60 for
        // minutes, dropping leftover seconds: "4530" gives 1小时15分, and "600" gives 0小时10分.
        return "2700".equals(class_duration) ? "45分钟" :
                "3600".equals(class_duration) ? "1小时" :
                        "5400".equals(class_duration) ? "1.5小时" :
                                "7200".equals(class_duration) ? "2小时" :
                                        "1800".equals(class_duration) ? "30分钟" :
                                                "10800".equals(class_duration) ? "3小时" :
                                                        GlobalUtil.getSafeLong(class_duration) / 3600 + "小时" + GlobalUtil.getSafeLong(class_duration) % 3600 / 60 + "分";
    }

    /**
     * True only when class_fee_clear_type is "1".
     */
    public boolean isCijie() {
        return "1".equals(class_fee_clear_type);
    }
}
