package com.jaldatia.dictionary;

/**
 * Automatic generated class for communicating build info to the developer, such as DEBUG mode.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
}
