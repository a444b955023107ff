/*
 * Builds each launch request on TMServerConfig.BASE_URL, read at call time, and runs it on one
 * shared OkHttp client on an I/O thread. The body or the error is reported to the callback on the
 * main thread.
 */
package com.pelnelix.ventures.qrmkafnvb.server.impl;

import android.content.Context;

import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.qrmkafnvb.server.OkHttpTest;
import com.pelnelix.ventures.qrmkafnvb.server.TMAppAjaxModel;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Sends the launch flow's requests to TMServerConfig.BASE_URL and answers on the main thread. */
public class TMAppAjaxModelImpl implements TMAppAjaxModel {
    private static TMAppAjaxModelImpl sInstance;
    private final OkHttpClient client;

    /**
     * The application context is passed, so no screen is tied to the singleton's client.
     */
    private TMAppAjaxModelImpl(Context context) {
        client = OkHttpTest.getOkHttpClient(context.getApplicationContext());
    }

    /**
     * The first caller's context builds the client; later contexts are ignored.
     */
    public static synchronized TMAppAjaxModelImpl getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TMAppAjaxModelImpl(context);
        }
        return sInstance;
    }

    @Override
    public void getConfig(String params, RxStringCallback callback) {
        // params is sent as-is as a UTF-8 JSON body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
        send(new Request.Builder().url(TMServerConfig.BASE_URL + "app/config").post(body).build(), callback);
    }

    @Override
    public void getStartConfig(int startId, RxStringCallback callback) {
        send(new Request.Builder().url(TMServerConfig.BASE_URL + "app/start?start_id=" + startId).build(), callback);
    }

    @Override
    public void checkUpdateClient(int version, String type, RxStringCallback callback) {
        send(new Request.Builder().url(TMServerConfig.BASE_URL + "app/update?version=" + version + "&type=" + type).build(), callback);
    }

    private void send(Request request, RxStringCallback callback) {
        // The blocking execute runs on Schedulers.io. A non-2xx status becomes an IOException and
        // so reaches onError; for example, a 404 reports "HTTP 404".
        Observable.fromCallable(() -> {
            // The body string is read before try-with-resources closes the response.
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                return response.body().string();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> callback.onNext(request.url(), json), e -> callback.onError(request.url(), e));
    }
}
