package com.pelbelio.news.mobile.live_xm.video;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbelio.news.mobile.base.rep.VideoCommentResult;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.adapter.VideoCommentAdapter;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.ServerConfig;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.TMUser;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The replies of one comment (extras videoId, commentId, platId, pid, video_matrixId, matrix_id):
 * lists them, posts and deletes replies, and closes with result 100013, the "commentId" and the
 * net change of replies "num_change".
 */
public class SecondaryCommActivity extends TMActivity {
    private final List<VideoCommentResult.ListBean> replies = new ArrayList<>();
    private final Disposables disposables = new Disposables();
    private VideoCommentAdapter adapter;
    private TextView title;
    private EditText edit;
    private int videoId;
    private int pid;
    private int videoMatrixId;
    private int matrixId;
    private int numChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secondary_comm);
        Intent intent = getIntent();
        videoId = intent.getIntExtra("videoId", 0);
        pid = intent.getIntExtra("pid", 0);
        videoMatrixId = intent.getIntExtra("video_matrixId", 0);
        matrixId = intent.getIntExtra("matrix_id", 0);
        title = findViewById(R.id.text_title);
        edit = findViewById(R.id.edit_comment);
        RecyclerView recycler = findViewById(R.id.reply_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VideoCommentAdapter(replies, this, false, true);
        adapter.setMatrixComein(videoMatrixId);
        adapter.setMatrixId(matrixId);
        adapter.setDeleteComment(this::delete);
        recycler.setAdapter(adapter);
        findViewById(R.id.image_back).setOnClickListener(v -> finish());
        findViewById(R.id.text_send).setOnClickListener(v -> send());
        load();
    }

    private void load() {
        disposables.add(Api.getInstance().service.getVideoComments(videoId, pid, ServerConfig.getUserId(this), 1, 99)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    replies.clear();
                    replies.addAll(resp.listBeanList);
                    title.setText(replies.size() + "条回复");
                    adapter.notifyDataSetChanged();
                }, Throwable::printStackTrace));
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
        disposables.add(Api.getInstance().service.addComment(videoId, pid, user.getMember_id(), content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    ToastUtil.showToast(result.msg);
                    if (result.code == 200) {
                        numChange++;
                        edit.setText("");
                        load();
                    }
                }, Throwable::printStackTrace));
    }

    /** The reply's author, or the user whose matrix owns the video, may delete it. */
    private void delete(VideoCommentResult.ListBean bean) {
        TMUser user = CommonUtils.toLogin(this);
        if (user == null) {
            return;
        }
        if (user.getMember_id() != bean.getMember_id() && videoMatrixId != matrixId) {
            ToastUtil.showToast(getString(R.string.dy_no_delete));
            return;
        }
        disposables.add(Api.getInstance().service.deleteComment(bean.getComment_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    ToastUtil.showToast(result.msg);
                    if (result.code == 200) {
                        numChange -= 1 + bean.getChild_count();
                        load();
                    }
                }, Throwable::printStackTrace));
    }

    @Override
    public void finish() {
        setResult(100013, new Intent().putExtra("commentId", getIntent().getStringExtra("commentId"))
                .putExtra("num_change", numChange));
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }
}
