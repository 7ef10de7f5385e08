/*
 * A price range with gte as the lower bound and lte as the upper bound, both kept as strings.
 */
package app.sydalia.com.lessionadd.bean;

import java.io.Serializable;

public class PriceRange implements Serializable{
    public String gte;
    public String lte;

    /**
     * Leaves both bounds null.
     */
    public PriceRange() {
    }

    /**
     * The lower bound first, as SbSearchActivity passes them, e.g. ("0", "100").
     */
    public PriceRange(String gte, String lte) {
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
