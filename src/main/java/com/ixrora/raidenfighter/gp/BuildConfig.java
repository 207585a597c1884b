package com.ixrora.raidenfighter.gp;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
