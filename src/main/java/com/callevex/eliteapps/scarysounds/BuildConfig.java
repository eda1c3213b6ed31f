package com.callevex.eliteapps.scarysounds;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
