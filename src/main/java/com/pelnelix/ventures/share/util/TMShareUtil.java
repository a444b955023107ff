package com.pelnelix.ventures.share.util;

import android.app.AlertDialog;
import android.content.Context;

import com.pelnelix.ventures.share.bean.TMLinkShare;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/** Sharing through the share service: the user picks a platform, which shares and reports back. */
public class TMShareUtil {
    private static final String[] PLATFORMS = {"Wechat", "WechatMoments", "QQ", "SinaWeibo"};
    private final Context context;

    private TMShareUtil(Context context) {
        this.context = context;
    }

    /** context: the screen the platform picker shows on. */
    public static TMShareUtil getInstance(Context context) {
        return new TMShareUtil(context);
    }

    /** Shows the platform picker; the chosen platform shares the link and tells the listener. */
    public void shareLink(TMLinkShare share, PlatformActionListener listener) {
        new AlertDialog.Builder(context)
                .setTitle("分享到")
                .setItems(PLATFORMS, (dialog, which) -> {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("title", share.getTitle());
                    params.put("text", share.getDescription());
                    params.put("imageUrl", share.getThumb());
                    params.put("url", share.getUrl());
                    Platform platform = new Platform(PLATFORMS[which]);
                    platform.setPlatformActionListener(listener);
                    platform.share(params);
                })
                .show();
    }
}
