package com.pelnelix.ventures.devkit;

import android.content.Context;

/** Keeps the application context for the modules that need one outside a screen. */
public class TmDevkit {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
