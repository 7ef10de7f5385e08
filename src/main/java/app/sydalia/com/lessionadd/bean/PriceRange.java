package app.sydalia.com.lessionadd.bean;

import java.io.Serializable;

/**
 * Price bounds. gte is the lower bound and lte the upper.
 */
public class PriceRange implements Serializable{
    public String gte;
    public String lte;

    public PriceRange() {
    }

    /**
     * The argument order is (lte, gte), so the upper bound comes first.
     */
    public PriceRange(String lte, String gte) {
        this.gte = gte;
        this.lte = lte;
    }

    @Override
    public String toString() {
        return "PriceRange{" +
                "gte='" + gte + '\'' +
                ", lte='" + lte + '\'' +
                '}';
    }
}
