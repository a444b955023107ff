package com.pelbelio.news.mobile.live_xm.video;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelbelio.news.mobile.base.rep.VideoCommentResult;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.adapter.VideoCommentAdapter;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.util.ServerConfig;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The replies of one comment (extras videoId, commentId, pid): lists them and posts replies;
 * closes with result 100013, the "commentId" and the number of replies posted, "num_change".
 */
public class SecondaryCommActivity extends VideoDYinDialog {
    private final List<VideoCommentResult.ListBean> replies = new ArrayList<>();
    private VideoCommentAdapter adapter;
    private int numChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pid = getIntent().getIntExtra("pid", 0);
        RecyclerView recycler = findViewById(R.id.reply_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VideoCommentAdapter(replies, this, false, false);
        recycler.setAdapter(adapter);
        findViewById(R.id.image_back).setOnClickListener(v -> finish());
        load();
    }

    @Override
    protected int layout() {
        return R.layout.activity_secondary_comm;
    }

    private void load() {
        disposables.add(Api.getInstance().service.getVideoComments(videoId, pid, ServerConfig.getUserId(this), 1, 99)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    replies.clear();
                    replies.addAll(resp.listBeanList);
                    ((TextView) findViewById(R.id.text_title)).setText(replies.size() + "条回复");
                    adapter.notifyDataSetChanged();
                }, Throwable::printStackTrace));
    }

    @Override
    protected void onPosted() {
        numChange++;
        edit.setText("");
        load();
    }

    @Override
    public void finish() {
        setResult(100013, new Intent().putExtra("commentId", getIntent().getStringExtra("commentId"))
                .putExtra("num_change", numChange));
        super.finish();
    }
}
