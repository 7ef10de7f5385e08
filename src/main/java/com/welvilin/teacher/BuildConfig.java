package com.welvilin.teacher;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
