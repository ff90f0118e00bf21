package com.king.newconcept1;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
