/*
 * Defines compile-time flags for test and debug mode, and the base URLs for network and image
 * requests.
 */
package com.brarotro.common;

public class Config {

    /**
     * 是否是测试模式
     */
    public static final boolean TEST = true;

    /**
     * debug模式控制
     */
    public static final boolean DEBUG = false;

    /**
     * 联网的URL
     */
    public final static String NET_URL = "";
    public final static String NET_IMAGE_URL = "";
}
