/*
 * Holds a shared string constant named for the library configuration.
 */
package com.xy.baselibrary.common;

public class Constants {
    public static final String CONFIG = "base_library_config";
}
