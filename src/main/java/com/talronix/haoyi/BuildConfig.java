package com.talronix.haoyi;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
