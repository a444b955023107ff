package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;

import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tm_qing_news.network.Api;

import io.reactivex.schedulers.Schedulers;

/** Counts the app's starts on the server. */
public class CountUtils {

    /** Sends one count for this app (its package name) and the signed-in member; the reply is not used. */
    public static void upload(Context context) {
        TMUser user = TMSharedPUtil.getTMUser(context);
        Api.getInstance().service.uploadCount(context.getPackageName(), user == null ? 0 : user.getMember_id())
                .subscribeOn(Schedulers.io())
                .subscribe(reply -> { }, Throwable::printStackTrace);
    }
}
