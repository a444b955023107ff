/*
 * Declares the Retrofit service for videos, comments, praise and matrix follows, and builds it.
 * create puts a service on the app's OkHttp client with Gson and the RxJava 2 adapter, so each
 * call returns an Observable that sends its request when subscribed. The static classes at the end
 * map the reply's "data" field to the fields the screens read. Api2 reuses create for its own
 * service.
 */
package com.pelbelio.news.mobile.live_xm.network;

import com.google.gson.annotations.SerializedName;
import com.pelbelio.news.mobile.base.entity.APIResult;
import com.pelbelio.news.mobile.base.rep.VideoCommentResult;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.devkit.TmDevkit;
import com.pelnelix.ventures.qrmkafnvb.server.OkHttpTest;

import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/** The video, comment, praise and matrix requests, sent to TMServerConfig.BASE_URL as it is when made. */
public class Api {
    /**
     * Each new Api reads BASE_URL again, but a service already held keeps the URL it was made
     * with.
     */
    public final ApiService service = create(TMServerConfig.BASE_URL, ApiService.class);

    /** Built for each request, on the base URL as it is then. */
    public static Api getInstance() {
        return new Api();
    }

    /** A service at baseUrl on the app's OkHttp client, with Gson and RxJava 2. */
    public static <T> T create(String baseUrl, Class<T> service) {
        // A new Retrofit is built on every call, and Retrofit rejects a base URL whose path
        // doesn't end in "/".
        return new Retrofit.Builder().baseUrl(baseUrl)
                .client(OkHttpTest.getOkHttpClient(TmDevkit.getContext()))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(service);
    }

    public interface ApiService {
        @GET("live_video/list")
        Observable<VideoPage> getVideoMoreList(@Query("plate_id") int plateId, @Query("index") int page,
                @Query("page_size") int pageSize, @Query("login_member_id") Integer userId,
                @Query("status") int status, @Query("keyword") String keyword);

        @GET("short_video/list")
        Observable<VideoList> getShortVideoItems(@Query("cls") int cls, @Query("type") int type, @Query("id") int id,
                @Query("member_id") Integer userId, @Query("index_video_id") int indexVideoId,
                @Query("page") int page, @Query("page_size") int pageSize);

        @FormUrlEncoded
        @POST("short_video/scan")
        Observable<APIResult<Object>> scanShortVideo(@Field("video_id") int videoId, @Field("member_id") Integer userId);

        /**
         * Both praise calls take an int member id, so they need a signed-in user.
         */
        @FormUrlEncoded
        @POST("live_video/praise")
        Observable<APIResult<VideoItem>> praiseLiveVideo(@Field("plate_video_id") int plateVideoId,
                @Field("member_id") int userId, @Field("praise") int praise);

        @FormUrlEncoded
        @POST("short_video/praise")
        Observable<APIResult<VideoItem>> praiseShortVideo(@Field("video_id") int videoId,
                @Field("member_id") int userId, @Field("praise") int praise);

        /**
         * Each map entry becomes one query parameter; Retrofit fails the call if a key or value is
         * null.
         */
        @GET("live_video/comments")
        Observable<APIResult<VideoCommentResult>> getFirstVideoComment(@QueryMap HashMap<String, Object> query);

        /** pid 0: the top-level comments. */
        @GET("video/comments")
        Observable<CommentList> getVideoComments(@Query("video_id") int videoId, @Query("pid") int pid,
                @Query("member_id") Integer userId, @Query("page") int page, @Query("size") int size);

        /**
         * A pid of 0 posts a top-level comment, and any other pid answers that comment.
         */
        @FormUrlEncoded
        @POST("video/comment/add")
        Observable<APIResult<Object>> addComment(@Field("video_id") int videoId, @Field("pid") int pid,
                @Field("member_id") int userId, @Field("content") String content);

        @FormUrlEncoded
        @POST("video/comment/delete")
        Observable<APIResult<Object>> deleteComment(@Field("comment_id") int commentId);

        @FormUrlEncoded
        @POST("matrix/follow")
        Observable<APIResult<Object>> followMatrix(@Field("matrix_id") int matrixId, @Field("member_id") int userId);

        @FormUrlEncoded
        @POST("matrix/unfollow")
        Observable<APIResult<Object>> cancelFollowMatrix(@Field("matrix_id") int matrixId, @Field("member_id") int userId);

        /** The matrix the member runs (matrix_id 0: none). */
        @GET("matrix/mine")
        Observable<MatrixResp> getMatrixId(@Query("member_id") Integer userId);
    }

    /**
     * Only "data" is read, so the reply's code and msg are dropped; list and totalPage are matched
     * by their JSON names.
     */
    public static class VideoPage {
        @SerializedName("data") public Page page;

        public static class Page {
            public List<VideoItem> list;
            public int totalPage;
        }
    }

    /**
     * Here "data" is an array of videos rather than a page object.
     */
    public static class VideoList {
        @SerializedName("data") public List<VideoItem> videoItemList;
    }

    /**
     * As with VideoList, "data" is read as a bare array.
     */
    public static class CommentList {
        @SerializedName("data") public List<VideoCommentResult.ListBean> listBeanList;
    }

    /**
     * A missing "data" leaves dataResp null, and a missing matrix_id leaves it 0, which is read as
     * no matrix.
     */
    public static class MatrixResp {
        @SerializedName("data") public DataResp dataResp;

        public static class DataResp {
            public int matrix_id;
        }
    }
}
