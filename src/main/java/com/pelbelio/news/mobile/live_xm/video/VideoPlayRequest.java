package com.pelbelio.news.mobile.live_xm.video;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelbelio.news.mobile.base.entity.APIResult;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelnelix.ventures.bean.TMUser;
import com.sobey.tmkit.dev.track2.Tracker;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The praise requests of one video. */
public class VideoPlayRequest {
    private final Context context;
    private final VideoItem item;

    public VideoPlayRequest(Context context, VideoItem item) {
        this.context = context;
        this.item = item;
    }

    /** Praises (isClicked) or un-praises a live video. */
    public void videoPraiseRequest(boolean isClicked, CheckBox box, TextView likeNum, String module) {
        TMUser user = login(isClicked, box);
        if (user != null) {
            praise(Api.getInstance().service.praiseLiveVideo(item.getPlate_video_id(), user.getMember_id(), isClicked ? 1 : 0),
                    isClicked, box, likeNum, module);
        }
    }

    /** Praises (isClicked) or un-praises a short video. */
    public void videoShortPraise(boolean isClicked, CheckBox box, TextView likeNum, String module) {
        TMUser user = login(isClicked, box);
        if (user != null) {
            praise(Api.getInstance().service.praiseShortVideo(item.getVideo_id(), user.getMember_id(), isClicked ? 1 : 0),
                    isClicked, box, likeNum, module);
        }
    }

    /** The signed-in user; signed out, the box goes back and sign-in opens. */
    private TMUser login(boolean isClicked, CheckBox box) {
        TMUser user = CommonUtils.toLogin(context);
        if (user == null) {
            box.setChecked(!isClicked);
        }
        return user;
    }

    private void praise(Observable<APIResult<VideoItem>> request, boolean isClicked, CheckBox box, TextView likeNum, String module) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.code == 200) {
                        item.setIs_praise(isClicked ? 1 : 0);
                        item.setThumbs_up_num(result.getData().getThumbs_up_num());
                        likeNum.setText(String.valueOf(item.getThumbs_up_num()));
                        Map<String, String> fields = new HashMap<>();
                        fields.put("id", String.valueOf(item.getVideo_id()));
                        fields.put("module", module);
                        Tracker.track(isClicked ? "like" : "unlike", fields);
                    } else {
                        box.setChecked(!isClicked);
                        ToastUtil.showToast(result.msg);
                    }
                }, e -> {
                    box.setChecked(!isClicked);
                    e.printStackTrace();
                });
    }
}
