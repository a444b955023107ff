package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's Platform (cn.sharesdk), which no registry serves: a plain share service.
 * share() logs the link and then reports completion on the main thread.
 */
public class Platform {
    private final String name;
    private PlatformActionListener listener;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** params: title, text, imageUrl, url. */
    public void share(HashMap<String, Object> params) {
        Log.i("ShareSDK", name + " " + params);
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this, 9, params));
    }
}
