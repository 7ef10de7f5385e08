/*
 * Wraps a single TieInfo under the field npost.
 */
package app.sydalia.com.lessionadd.bean;

import java.io.Serializable;

public class TieDetail implements Serializable {
    public TieInfo npost;
}
