package com.pelnelix.ventures.tm_qing_news.common;

import com.pelbelio.news.mobile.base.entity.APIResult;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.MatrixListInfo;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The matrix requests: the recommended matrices and following or unfollowing one. */
public class MatrixAttentUtils {

    public interface FollowCallBack {
        /** matrixListInfo is the matrix as the server now has it, or null when it returned none. */
        void onSucc(MatrixListInfo matrixListInfo, String info);

        void onFail(String msg);
    }

    public interface ListCallBack {
        void onList(List<MatrixListInfo> list);
    }

    interface Service {
        @GET("matrix/recommend")
        Observable<APIResult<List<MatrixListInfo>>> recommend(@Query("user_id") int userId);

        /** follow is the current value: 1 unfollows, anything else follows. */
        @FormUrlEncoded
        @POST("matrix/follow")
        Observable<APIResult<MatrixListInfo>> follow(@Field("matrix_id") int matrixId, @Field("user_id") int userId,
                                                @Field("follow") int follow);
    }

    private static Service service() {
        // Built per call: the base URL is read when the request is made.
        return Api.create(TMServerConfig.BASE_URL, Service.class);
    }

    /** The recommended matrices with the user's follow state; a failure gives nothing. */
    public static void getMatrixList(int userId, ListCallBack callBack) {
        service().recommend(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    if (resp.code == 200 && resp.getData() != null) {
                        callBack.onList(resp.getData());
                    }
                }, Throwable::printStackTrace);
    }

    public static void followOrCancel(int matrixId, int userId, int follow, FollowCallBack callBack) {
        service().follow(matrixId, userId, follow)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    if (resp.code == 200) {
                        callBack.onSucc(resp.getData(), resp.msg);
                    } else {
                        callBack.onFail(resp.msg);
                    }
                }, e -> callBack.onFail("网络错误，请稍后重试"));
    }
}
