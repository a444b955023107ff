/*
 * Keeps the settings in three places. The base config is read from an asset on every call. The
 * colours and the user are strings in the tm_config preferences. The title-bar image is a PNG file
 * in the app's files directory. The user is stored as Gson JSON, so getTMUser gives null only when
 * nothing was saved or it was cleared. Each preference save uses commit, which writes before
 * returning.
 */
package com.pelnelix.ventures.bean.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.pelnelix.ventures.bean.TMBaseConfig;
import com.pelnelix.ventures.bean.TMUser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** The app's saved settings: the shipped base config, the colours the splash saved and the user. */
public class TMSharedPUtil {
    private static final String BASE_CONFIG_ASSET = "tm_base_config.json";
    private static final String SP_NAME = "tm_config";
    private static final String TITLE_BAR_FILE = "tm_title_bar.png";

    /**
     * All preference keys below share this one file.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** The JSON text of the base settings shipped in assets, null when it can't be read. */
    public static String getTMBaseConfigString(Context context) {
        // try-with-resources closes the asset stream whether the read succeeds or throws.
        try (InputStream in = context.getAssets().open(BASE_CONFIG_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copied in 4 KB chunks until read returns -1, so a file of any size is read whole.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoded as UTF-8 only after the whole file is buffered, so a multi-byte character
            // split across two chunks stays intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A missing asset or a failed read gives null, which getTMBaseConfig passes on as a
            // null config.
            return null;
        }
    }

    public static TMBaseConfig getTMBaseConfig(Context context) {
        String json = getTMBaseConfigString(context);
        // Gson returns null for empty text and throws JsonSyntaxException on malformed JSON.
        return json == null ? null : new Gson().fromJson(json, TMBaseConfig.class);
    }

    public static void saveTMThemeColor(Context context, String color) {
        // commit writes synchronously, so a read right after returns the new value.
        sp(context).edit().putString("theme_color", color).commit();
    }

    public static String getTMThemeColor(Context context) {
        return sp(context).getString("theme_color", null);
    }

    public static void saveTMTitleTextColor(Context context, String color) {
        sp(context).edit().putString("title_text_color", color).commit();
    }

    public static String getTMTitleTextColor(Context context) {
        return sp(context).getString("title_text_color", null);
    }

    public static void saveTMStatusBarTextColor(Context context, String color) {
        sp(context).edit().putString("status_bar_text_color", color).commit();
    }

    public static String getTMStatusBarTextColor(Context context) {
        return sp(context).getString("status_bar_text_color", null);
    }

    /** Saves the title-bar image; null removes it. */
    public static void saveTMTitleBarColor(Context context, Bitmap bitmap) {
        // The file name is fixed, so each save replaces the previous image.
        File file = new File(context.getFilesDir(), TITLE_BAR_FILE);
        if (bitmap == null) {
            file.delete();
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 has no effect on the result.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The saved title-bar image, null when none is saved. */
    public static Bitmap getTMTitleBarColor(Context context) {
        File file = new File(context.getFilesDir(), TITLE_BAR_FILE);
        // decodeFile also returns null for a file that exists but cannot be decoded.
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public static void saveTMUser(Context context, TMUser user) {
        sp(context).edit().putString("user", new Gson().toJson(user)).commit();
    }

    /** The signed-in member, null when nobody is signed in. */
    public static TMUser getTMUser(Context context) {
        String json = sp(context).getString("user", null);
        // Saved JSON without member_id decodes with member_id 0, which CommonUtils.toLogin treats
        // as signed out.
        return json == null ? null : new Gson().fromJson(json, TMUser.class);
    }

    public static void clearTMUser(Context context) {
        // Removes only the user; the colours and the title-bar image stay.
        sp(context).edit().remove("user").commit();
    }
}
