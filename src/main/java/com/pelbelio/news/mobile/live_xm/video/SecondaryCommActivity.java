/*
 * Shows the replies under one comment and lets the user post or delete them, reusing the comment
 * box of VideoDYinDialog. pid is read from the extras before the first load, so the inherited send
 * posts under that comment. Each successful post or delete moves numChange by one and reloads the
 * whole list. finish hands back the net change with the comment id, so the caller can adjust its
 * reply count without refetching.
 */
package com.pelbelio.news.mobile.live_xm.video;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelbelio.news.mobile.base.rep.VideoCommentResult;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.adapter.VideoCommentAdapter;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.ServerConfig;
import com.pelnelix.ventures.bean.TMUser;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The replies of one comment (extras videoId, commentId, pid, video_matrixId, matrix_id): lists,
 * posts and deletes replies; closes with result 100013, the "commentId" and the net change, "num_change".
 */
public class SecondaryCommActivity extends VideoDYinDialog {
    /**
     * Shared with the adapter by reference, so it is changed in place and the adapter notified;
     * the list object is never replaced.
     */
    private final List<VideoCommentResult.ListBean> replies = new ArrayList<>();
    private VideoCommentAdapter adapter;
    /**
     * Replies added minus deleted since the screen opened; for example two posts and one delete
     * give 1.
     */
    private int numChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate has read videoId and wired the send button, but before the user
        // can tap send.
        pid = getIntent().getIntExtra("pid", 0);
        RecyclerView recycler = findViewById(R.id.reply_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VideoCommentAdapter(replies, this, false, true);
        adapter.setMatrixComein(getIntent().getIntExtra("video_matrixId", 0));
        adapter.setMatrixId(getIntent().getIntExtra("matrix_id", 0));
        // Each delete tap from the adapter comes back to delete below, which checks rights before
        // calling the server.
        adapter.setDeleteComment(this::delete);
        recycler.setAdapter(adapter);
        findViewById(R.id.image_back).setOnClickListener(v -> finish());
        load();
    }

    @Override
    protected int layout() {
        return R.layout.activity_secondary_comm;
    }

    private void load() {
        // Asks for page 1 with a page size of 99, so at most 99 replies are listed.
        disposables.add(Api.getInstance().service.getVideoComments(videoId, pid, ServerConfig.getUserId(this), 1, 99)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    // Clearing first makes a reload after a post or delete replace the list rather
                    // than append to it.
                    replies.clear();
                    replies.addAll(resp.listBeanList);
                    ((TextView) findViewById(R.id.text_title)).setText(replies.size() + "条回复");
                    adapter.notifyDataSetChanged();
                }, Throwable::printStackTrace));
    }

    /** The comment sheet's rule: the video's matrix is the user's own, or the user wrote the reply. */
    private void delete(VideoCommentResult.ListBean reply) {
        TMUser user = CommonUtils.toLogin(this);
        if (user == null) {
            return;
        } else if (getIntent().getIntExtra("video_matrixId", 0) != getIntent().getIntExtra("matrix_id", 0)
                && user.getMember_id() != reply.getMember_id()) {
            ToastUtil.showToast("没有删除该评论的权限");
            return;
        }
        disposables.add(Api.getInstance().service.deleteComment(reply.getComment_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    ToastUtil.showToast("删除成功");
                    // Counted only when the server call succeeds; the list then reloads from the
                    // server.
                    numChange--;
                    load();
                }, Throwable::printStackTrace));
    }

    @Override
    protected void onPosted() {
        // Overrides the base, which would set its own result and close; here the box is emptied
        // and the screen stays open.
        numChange++;
        edit.setText("");
        load();
    }

    @Override
    public void finish() {
        // Runs on every close, the back image included, so the caller always gets a result, with
        // num_change 0 when nothing changed.
        setResult(100013, new Intent().putExtra("commentId", getIntent().getStringExtra("commentId"))
                .putExtra("num_change", numChange));
        super.finish();
    }
}
