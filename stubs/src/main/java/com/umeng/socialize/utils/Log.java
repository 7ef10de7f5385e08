// Stand-in for the Umeng share SDK's log switch. The stand-in logs nothing either way.
package com.umeng.socialize.utils;

public class Log {
    public static boolean LOG = false;
}
