package com.pelbelio.news.mobile.base.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.pelnelix.ventures.devkit.TmDevkit;

/** Short toasts from anywhere in the app, on the main thread, with the context TmDevkit keeps. */
public class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(String msg) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(() -> showToast(msg));
            return;
        }
        if (TmDevkit.getContext() != null) {
            Toast.makeText(TmDevkit.getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
