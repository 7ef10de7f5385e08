/*
 * A result that carries only a pid string.
 */
package app.sydalia.com.lessionadd.bean;

import java.io.Serializable;

public class CommonResult implements Serializable {
    public String pid;
}
