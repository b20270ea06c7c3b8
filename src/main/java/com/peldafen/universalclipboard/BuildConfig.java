package com.peldafen.universalclipboard;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean(null);
}
