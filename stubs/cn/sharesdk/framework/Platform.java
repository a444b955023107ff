package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's Platform (cn.sharesdk), which no registry serves: a plain share service.
 * share() logs the link and, a moment later on the main thread, reports completion; a link without
 * a url reports an error instead.
 */
public class Platform {
    public static final int ACTION_SHARE = 9;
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
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (params.get("url") == null) {
                listener.onError(this, ACTION_SHARE, new IllegalArgumentException("no url"));
            } else {
                listener.onComplete(this, ACTION_SHARE, new HashMap<>(params));
            }
        });
    }
}
