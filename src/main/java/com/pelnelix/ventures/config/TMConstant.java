package com.pelnelix.ventures.config;

/** App-wide constants that the launch flow fills in. */
public class TMConstant {
    /** The app's logo resource, set by the splash. */
    public static int logo;
}
