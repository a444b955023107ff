package com.pelbelio.news.mobile.live_xm.util;

import android.content.Context;

import com.pelbelio.news.mobile.live_xm.network.Api2;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.devkit.TmDevkit;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/** Counters of a video or live on the server (scan_num, forward_num). */
public class IncVideoUtils {

    /** Adds one to the item's counter field; the request's Disposable is returned. */
    public static Disposable incVideoScan(Context context, int id, String field) {
        TmDevkit.init(context);
        return Api2.getService().incCount(TMServerConfig.BASE_URL, id, field)
                .subscribeOn(Schedulers.io())
                .subscribe(resp -> {
                }, Throwable::printStackTrace);
    }
}
