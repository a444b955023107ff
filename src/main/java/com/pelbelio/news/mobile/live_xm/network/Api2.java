/*
 * Wraps a second Retrofit service for live plates, reservations and counters, built through
 * Api.create on whatever base URL each call passes. Each public method wraps its call in
 * Observable.defer, so the service and request are made only on subscription, and made again on
 * each resubscription. The single shared instance holds no state.
 */
package com.pelbelio.news.mobile.live_xm.network;

import com.pelbelio.news.mobile.live_xm.pojo.Live2Details;
import com.pelbelio.news.mobile.live_xm.pojo.Live2Infos;
import com.pelbelio.news.mobile.live_xm.pojo.Live2Resp;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The live requests; each goes to the base URL it is given, on the app's OkHttp client. */
public class Api2 {
    interface Service {
        @GET("live/plate_index")
        Observable<Live2Resp<List<Live2Infos>>> plateIndex(@Query("plate_id") int plateId);

        @GET("live/plate_more")
        Observable<Live2Resp<List<Live2Details>>> plateMore(@Query("plate_id") long plateId, @Query("page") int page,
                                                            @Query("page_size") int pageSize);

        @FormUrlEncoded
        @POST("live/reserve")
        Observable<Live2Resp<Object>> reserve(@Field("live_id") int liveId, @Field("member_id") int memberId);

        /**
         * The field names the counter on live id that the server adds to.
         */
        @FormUrlEncoded
        @POST("live/inc")
        Observable<Live2Resp<Object>> inc(@Field("id") int id, @Field("field") String field);
    }

    private static final Api2 INSTANCE = new Api2();

    public static Api2 getService() {
        return INSTANCE;
    }

    private static Service at(String baseUrl) {
        return Api.create(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/", Service.class);
    }

    /** The plates of a plate index, each with its first page of lives. */
    public Observable<List<Live2Infos>> getPlateIndex(String baseUrl, int plateId) {
        return Observable.defer(() -> at(baseUrl).plateIndex(plateId))
                .map(resp -> resp.getData() != null ? resp.getData() : new ArrayList<>());
    }

    /** One page of a plate's lives; getTotal() is the page count. */
    public Observable<Live2Resp<List<Live2Details>>> getPlateLiveMore(String baseUrl, long plateId, int page, int pageSize) {
        return Observable.defer(() -> at(baseUrl).plateMore(plateId, page, pageSize));
    }

    public Observable<Live2Resp<Object>> reserveLive(String baseUrl, int liveId, int memberId) {
        return Observable.defer(() -> at(baseUrl).reserve(liveId, memberId));
    }

    /** field: scan_num or forward_num. */
    public Observable<Live2Resp<Object>> incCount(String baseUrl, int id, String field) {
        return Observable.defer(() -> at(baseUrl).inc(id, field));
    }
}
