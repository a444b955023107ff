package com.pelbelio.news.mobile.live_xm.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;

/** The app's own name and logo as the splash saved them from the app config. */
public class AppInfoUtils {

    /** The APP_NAME the splash saved, else the app's label. */
    public static String getAppName(Context context) {
        String name = context.getSharedPreferences("app_name", Context.MODE_PRIVATE).getString("app_name", null);
        return !TextUtils.isEmpty(name) ? name
                : String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /** The logo the splash saved at the "local_logo" path, else the app icon. */
    public static Bitmap getBitmap(Context context) {
        String path = context.getSharedPreferences("local_logo", Context.MODE_PRIVATE).getString("local_logo", null);
        Bitmap logo = path != null && new File(path).exists() ? BitmapFactory.decodeFile(path) : null;
        return logo != null ? logo : BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon);
    }
}
