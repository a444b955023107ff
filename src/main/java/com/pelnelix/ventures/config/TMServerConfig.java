package com.pelnelix.ventures.config;

/** The server that every request goes to; the splash picks it from the base settings. */
public class TMServerConfig {
    public static String BASE_URL = "";
}
