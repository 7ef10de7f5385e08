/*
 * Wraps a list of ContactInfo under the key contacts.
 */
package app.sydalia.com.lessionadd.bean;

import java.io.Serializable;
import java.util.List;

public class ContactListBean implements Serializable{
    public List<ContactInfo> contacts;
}
