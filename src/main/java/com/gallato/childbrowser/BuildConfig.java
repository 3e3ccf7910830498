package com.gallato.childbrowser;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
