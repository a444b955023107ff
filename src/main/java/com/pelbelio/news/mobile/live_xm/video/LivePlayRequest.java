/*
 * Sends a live reservation for the stored user and toasts the reply's msg on the main thread. The
 * constructor's context is used both to read the saved user and to start the sign-in screen.
 */
package com.pelbelio.news.mobile.live_xm.video;

import android.content.Context;
import android.content.Intent;

import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.network.Api2;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The requests a live card makes for the signed-in user. */
public class LivePlayRequest {
    private final Context context;

    public LivePlayRequest(Context context) {
        this.context = context;
    }

    /** Reserves the live for the signed-in user, showing the server's answer; signed out, opens sign-in. */
    public void liveReserva(int liveId) {
        TMUser user = TMSharedPUtil.getTMUser(context);
        // Only a null user sends the tap to sign-in; any stored user goes on to the request with
        // its member id.
        if (user == null) {
            // The sign-in screen is reached by an action string built from the package name.
            context.startActivity(new Intent(context.getPackageName() + ".usercenter.login"));
            return;
        }
        Api2.getService().reserveLive(TMServerConfig.BASE_URL, liveId, user.getMember_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> ToastUtil.showToast(resp.msg), e -> {
                    // Any failure, network or parsing, gets the same fixed toast.
                    e.printStackTrace();
                    ToastUtil.showToast("预约失败");
                });
    }
}
