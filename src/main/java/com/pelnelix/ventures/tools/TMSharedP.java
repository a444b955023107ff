/*
 * Static wrappers that open a private SharedPreferences file by name on every call, and read or
 * write one int or string key.
 */
package com.pelnelix.ventures.tools;

import android.content.Context;

/** Small helpers over named SharedPreferences files. */
public class TMSharedP {

    public static void putInt(Context context, String spName, String key, int value) {
        // commit writes synchronously on the calling thread; its success result is dropped.
        context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String spName, String key) {
        // A missing key reads as 0.
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static void putString(Context context, String spName, String key, String value) {
        context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String spName, String key) {
        // A missing key reads as an empty string, not null.
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getString(key, "");
    }
}
