package com.pelnelix.ventures.tm_qing_news.network;

import com.google.gson.JsonObject;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.devkit.TmDevkit;
import com.pelnelix.ventures.qrmkafnvb.server.OkHttpTest;
import com.pelnelix.ventures.tm_qing_news.pojo.MatrixConfig;

import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The news module's requests, on the app's OkHttp client. The service is rebuilt whenever
 * TMServerConfig.BASE_URL has changed, so each request goes to the server set at that moment.
 */
public class Api {
    private static Api sInstance;
    private final String baseUrl;
    public final Service service;

    public interface Service {
        /** The module's settings, a list of key and value pairs. */
        @GET("news/setting")
        Observable<MatrixConfig> getSetting();

        /** Counts one start of the app (package name) for the member, 0 when signed out. */
        @FormUrlEncoded
        @POST("news/count")
        Observable<JsonObject> uploadCount(@Field("app") String app, @Field("member_id") int memberId);
    }

    private Api(String baseUrl) {
        this.baseUrl = baseUrl;
        service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(OkHttpTest.getOkHttpClient(TmDevkit.getContext()))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Service.class);
    }

    public static synchronized Api getInstance() {
        if (sInstance == null || !sInstance.baseUrl.equals(TMServerConfig.BASE_URL)) {
            sInstance = new Api(TMServerConfig.BASE_URL);
        }
        return sInstance;
    }
}
