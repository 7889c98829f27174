package com.dordanor.Activity;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
