package com.pelbelio.news.mobile.live_xm.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.EditText;

import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.TMUser;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The comment box of a video (extras videoId and platId). A posted comment closes it with result
 * 100011 and the "videoID".
 */
public class VideoDYinDialog extends TMActivity {
    private int videoId;
    private EditText edit;
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dy_input_bar);
        getWindow().setGravity(Gravity.BOTTOM);
        videoId = getIntent().getIntExtra("videoId", 0);
        edit = findViewById(R.id.edit_comment);
        findViewById(R.id.text_send).setOnClickListener(v -> send());
    }

    private void send() {
        TMUser user = CommonUtils.toLogin(this);
        String content = edit.getText().toString().trim();
        if (user == null) {
            return;
        }
        if (content.isEmpty()) {
            ToastUtil.showToast(getString(R.string.dy_empty_comment));
            return;
        }
        disposable = Api.getInstance().service.addComment(videoId, 0, user.getMember_id(), content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    ToastUtil.showToast(result.msg);
                    if (result.code == 200) {
                        setResult(100011, new Intent().putExtra("videoID", videoId));
                        finish();
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
