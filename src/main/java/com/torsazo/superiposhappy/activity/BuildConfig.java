package com.torsazo.superiposhappy.activity;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
