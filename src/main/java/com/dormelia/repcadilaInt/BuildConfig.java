package com.dormelia.repcadilaInt;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
