package com.cyrenia.citylights;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
