/*
 * An income type with a name, an id and an isChoose flag that starts false; toString prints all
 * three.
 */
package app.sydalia.com.lessionadd.bean;

import java.io.Serializable;

public class IncomeType implements Serializable {
    public String type_name;
    public String type_id;
    public boolean isChoose = false;

    @Override
    public String toString() {
        return "IncomeType{" +
                "type_name='" + type_name + '\'' +
                ", type_id='" + type_id + '\'' +
                ", isChoose=" + isChoose +
                '}';
    }
}
