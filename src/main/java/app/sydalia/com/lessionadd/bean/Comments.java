/*
 * A comment by a user, carrying the commenter's uid, display name and text.
 */
package app.sydalia.com.lessionadd.bean;

import java.io.Serializable;

public class Comments implements Serializable {
    public String uid;
    public String display_username;
    public String content;
}
