/*
 * The token and utype returned at login.
 */
package app.sydalia.com.lessionadd.bean;

import java.io.Serializable;

public class LoginResult implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized data readable after class changes that would alter
     * a computed id.
     */
    private static final long serialVersionUID = 9161682237532444907L;
    public String token;
    public String utype;
}
