/*
 * Posts the trimmed text of the box for videoId, with the current pid (0 unless a subclass sets
 * it). Sign-in is checked first, then emptiness. A reply with code 200 calls onPosted. Subclasses
 * change the screen through layout() and react to a post through onPosted. Every request goes into
 * disposables, which is cleared when the screen is destroyed.
 */
package com.pelbelio.news.mobile.live_xm.video;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.TMUser;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The comment box of a video (extras videoId and platId). A posted comment closes it with result
 * 100011 and the "videoID". The base of the reply screen, which posts under a comment (pid).
 */
public class VideoDYinDialog extends TMActivity {
    /**
     * Every request of this screen and its subclass is added here so that onDestroy can clear them
     * together.
     */
    protected final Disposables disposables = new Disposables();
    protected int videoId;
    protected int pid;
    protected EditText edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layout() is called from here, so the chosen layout must contain edit_comment and
        // text_send for the lookups below.
        setContentView(layout());
        videoId = getIntent().getIntExtra("videoId", 0);
        edit = findViewById(R.id.edit_comment);
        findViewById(R.id.text_send).setOnClickListener(v -> send());
    }

    protected int layout() {
        return R.layout.dy_input_bar;
    }

    private void send() {
        // Sign-in is checked before the text, so a signed-out tap opens sign-in even with an empty
        // box.
        TMUser user = CommonUtils.toLogin(this);
        String content = edit.getText().toString().trim();
        if (user == null) {
            return;
        } else if (content.isEmpty()) {
            ToastUtil.showToast(getString(R.string.dy_empty_comment));
            return;
        }
        disposables.add(Api.getInstance().service.addComment(videoId, pid, user.getMember_id(), content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The server's msg is shown whatever the code; only code 200 counts as posted.
                    ToastUtil.showToast(result.msg);
                    if (result.code == 200) {
                        onPosted();
                    }
                }, Throwable::printStackTrace));
    }

    protected void onPosted() {
        setResult(100011, new Intent().putExtra("videoID", videoId));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }
}
