/*
 * An id, a name and a long named other; the constructors fill the id, or the id and name, and
 * leave the rest at null or 0.
 */
package app.sydalia.com.lessionadd.bean;

import java.io.Serializable;

public class HintType implements Serializable {
    public String id;
    public String name;
    public long other;

    @Override
    public String toString() {
        // other is left out of the log text.
        return "HintType{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    public HintType() {
    }

    public HintType(String id) {
        this.id = id;
    }
    public HintType(String id,String name) {
        this.id = id;
        this.name=name;
    }
}
