/*
 * Both public methods go through praise, which differs only in the id sent: plate_video_id for a
 * live video, video_id otherwise. The CheckBox is taken as already toggled by the user, so each
 * failure path (signed out, a non-200 code or an error) sets it back to !isClicked. On success the
 * item and the count label are updated from the server's count.
 */
package com.pelbelio.news.mobile.live_xm.video;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelnelix.ventures.bean.TMUser;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Praises (isClicked) or un-praises one video on the server; the box and the count follow the
 * reply. Signed out, the box goes back and sign-in opens. (module: the caller's, unused)
 */
public class VideoPlayRequest {
    private final Context context;
    /**
     * The caller's own VideoItem, so lists holding the same object see the new praise state and
     * count.
     */
    private final VideoItem item;

    public VideoPlayRequest(Context context, VideoItem item) {
        this.context = context;
        this.item = item;
    }

    /** A live video, known to the server by its plate_video_id. */
    public void videoPraiseRequest(boolean isClicked, CheckBox box, TextView likeNum, String module) {
        praise(true, isClicked, box, likeNum);
    }

    public void videoShortPraise(boolean isClicked, CheckBox box, TextView likeNum, String module) {
        praise(false, isClicked, box, likeNum);
    }

    private void praise(boolean live, boolean isClicked, CheckBox box, TextView likeNum) {
        TMUser user = CommonUtils.toLogin(context);
        if (user == null) {
            // Undoes the user's tap: a box the user just checked goes back to unchecked, and the
            // reverse.
            box.setChecked(!isClicked);
            return;
        }
        Api.ApiService service = Api.getInstance().service;
        // 1 praises and 0 withdraws the praise, matching the is_praise values.
        int praise = isClicked ? 1 : 0;
        (live ? service.praiseLiveVideo(item.getPlate_video_id(), user.getMember_id(), praise)
                : service.praiseShortVideo(item.getVideo_id(), user.getMember_id(), praise))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.code == 200) {
                        item.setIs_praise(praise);
                        // The count comes from the server reply, not from adding or subtracting
                        // one, so it also includes other users' praises.
                        item.setThumbs_up_num(result.getData().getThumbs_up_num());
                        likeNum.setText(String.valueOf(item.getThumbs_up_num()));
                    } else {
                        // A non-200 code undoes the tap and shows the server's msg; the item is
                        // left unchanged.
                        box.setChecked(!isClicked);
                        ToastUtil.showToast(result.msg);
                    }
                }, e -> box.setChecked(!isClicked));
    }
}
