/*
 * Shows a vertically paged, full-screen feed of videos, either live-platform videos (platId
 * greater than zero) or short videos, and plays the one on screen. onCreate seeds the list from
 * the Intent, or loads it through loadData, then scrolls to the tapped video; the pager listener
 * in setClick starts and releases players and sends the tracking reports under a per-playback
 * mUUID. A bottom sheet built lazily in CommItemClick pages first-level comments through
 * getFirstComment, keyed by itemIndex and commPage. Comment input and reply screens report back
 * through onActivityResult, which updates the shared VideoItem counts. Every Rx subscription goes
 * into mDisposables, which onDestroy clears.
 */
package com.pelbelio.news.mobile.live_xm.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dingmouren.layoutmanagergroup.viewpager.OnViewPagerListener;
import com.dingmouren.layoutmanagergroup.viewpager.ViewPagerLayoutManager;
import com.pelbelio.news.mobile.base.entity.APIResult;
import com.pelbelio.news.mobile.base.rep.VideoCommentResult;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.adapter.VideoCommentAdapter;
import com.pelbelio.news.mobile.live_xm.adapter.VideoDyAdapter;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.player.FcDyPlayer;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.IncVideoUtils;
import com.pelbelio.news.mobile.live_xm.util.ServerConfig;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.sobey.tmkit.dev.track2.TrackUtils;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.devkit.TmDevkit;
import com.pelnelix.ventures.tools.TMLoginManager;
import com.pelnelix.ventures.tools.TMStatusBarUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 抖音播放页面
 */
public class VideoDyItemActivity extends TMActivity implements VideoDyAdapter.DyCommentItemClick {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView recycler_dy;
    private ImageView image_back;
    private VideoDyAdapter dyAdapter;
    private List<VideoItem> videoItemList = new ArrayList<>();
    private int indexVideoId;
    /**
     * Position of the tapped video (indexVideoId) inside videoItemList; it stays -1 until a match
     * is found, and gotoPosition turns -1 into 0.
     */
    private int indexNum = -1;
    private ViewPagerLayoutManager layoutManager;
    private BottomSheetDialog sheetDialog;
    /**
     * mediaCls, mediaType and mediaId come from the Intent only on the short-video path and are
     * passed unchanged to getShortVideoItems.
     */
    private int mediaCls;
    private int mediaType;
    private int mediaId;
    private VideoCommentAdapter videoCommentAdapter;
    /**
     * Backing list of the comment sheet's adapter; it is cleared and refilled in place so the
     * adapter keeps the same reference.
     */
    private List<VideoCommentResult.ListBean> listFirstComment = new ArrayList<>();
    /**
     * Page number the caller had reached; it only sizes pageSize, while requests still start at
     * mPage 1.
     */
    private int incomingPage = 1;
    /**
     * Next page of the video list; it starts at 1 and is bumped after every successful load or a
     * pre-filled live list.
     */
    private int mPage = 1;
    /**
     * The next page of the comment sheet, kept apart from mPage (the video list's next page).
     */
    private int commPage = 1;
    private RefreshLayout btm_refresh;
    /**
     * Short-video page size is incomingPage*10, e.g. page 3 gives 30, so the first request covers
     * everything the caller had shown; later pages keep that size.
     */
    private int pageSize = 10;
    /**
     * True when the comment input was opened from a feed item rather than from the sheet, so
     * onActivityResult does not refresh the sheet.
     */
    private boolean isItemBottomTextClick = false;
    /**
     * Video the comment sheet, like, follow and close reports act on; it is updated on page change
     * and on comment taps.
     */
    private int itemIndex = 0;
    /**
     * Tracking id shared by the show-details, play, close-details and stop reports of one
     * playback; playVideo replaces it each time.
     */
    private String mUUID;
    private RecyclerView comm_recycler;
    private TextView text_comm_num;
    private ImageView image_close;
    private LinearLayout linear_bottom;
    /**
     * Holds every network subscription so onDestroy can drop them all at once.
     */
    private Disposables mDisposables = new Disposables();
    private int platId = 0; //视频来源（0:短视频。非0:直播视频。）
    /**
     * Keys are plate_video_id values of live videos the user tapped like on; onPause fills in the
     * current like counts and posts the map.
     */
    private Map<Integer,Integer> likeMap = new HashMap<>();

    /**
     * Reads the list, the start video and the source from the Intent, then either uses the passed
     * list or loads one. The pager listener is attached last, so it can start playback once the
     * first layout is done.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_dy_item);
        TmDevkit.init(this);
        TMStatusBarUtil.translucentStatusBar(this,true);
        findID();
        initRefreshAndLoad(this);
        TMLoginManager.registerLoginChangeListener(onLoginListener);
        mUUID = TrackUtils.createUUID();
        // Only videos of the shared type are matched against this id, on this path or after the
        // first page arrives.
        indexVideoId = getIntent().getIntExtra("indexId",0);
        platId = getIntent().getIntExtra("platId",0);
        List<VideoItem> list = getIntent().getParcelableArrayListExtra("date");
        if(list!=null && !list.isEmpty()){
            videoItemList.addAll(list);
        }

        dyAdapter = new VideoDyAdapter(this,platId);
        recycler_dy.setAdapter(dyAdapter);
        // A pre-filled live list counts as page 1, so mPage is moved to 2 and load-more continues
        // from the next page.
        if(platId>0){
            //直播视频
            if(videoItemList!=null &&videoItemList.size()>0){
                dyAdapter.addList(videoItemList);
                mPage++;
                for (int i = 0 ; i < videoItemList.size();i++){
                    if(indexVideoId==videoItemList.get(i).getVideo_id()){
                        indexNum = i ;
                        // platId is swapped for the matched item's plate id, so later page loads
                        // and counters use that video's plate.
                        platId = videoItemList.get(indexNum).getPlate_id();
                        gotoPosition();
                        break;
                    }
                }
            }else{
                loadData();
            }

        }else{
            //短视频
            mediaCls = getIntent().getIntExtra("cls",0);
            mediaType = getIntent().getIntExtra("type",0);
            mediaId = getIntent().getIntExtra("id",0);
            incomingPage = getIntent().getIntExtra("page",1);
            // On the short-video path the feed is always fetched, even when the Intent carried a
            // list, and the matrix id is fetched in parallel for the comment sheet's delete
            // rights.
            pageSize = incomingPage*10;
            loadMatrixId();
            loadData();
        }
        setClick();

    }
    /**
     * Scrolls to the tapped video and reports its detail view. A missing video shows a toast and
     * falls back to position 0, which needs no scroll. The report is skipped only if the list is
     * shorter than the index, which also covers an empty list.
     */
    private void gotoPosition(){
        if(indexNum<0){ToastUtil.showToast("该视频已被删除或已下架"); indexNum=0;}
        if(indexNum>0 && indexNum<videoItemList.size())
            recycler_dy.scrollToPosition(indexNum);
        //跳转到指定位置轨迹接口
        if(indexNum<videoItemList.size())
            VideoUtils.trackShowDetails(videoItemList.get(indexNum).getVideo_id(),"视频",mUUID);

    }

    /**
     * Pull-to-refresh is turned off; only the footer's auto load-more is used, and each load-more
     * calls loadData for the next mPage.
     */
    private void initRefreshAndLoad(Context context) {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(context));
        mRefreshLayout.setFooterHeight(80);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableScrollContentWhenLoaded(true);
        mRefreshLayout.setDisableContentWhenRefresh(false);
        mRefreshLayout.setDisableContentWhenLoading(false);
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadData();
        });
    }

    /**
     * The pager listener drives playback: onInitComplete plays the start video, onPageSelected
     * plays the new page and records it as current, and onPageRelease stops the page leaving the
     * screen.
     */
    private void setClick() {
        image_back.setOnClickListener(v -> {
            finish();
        });
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {

            @Override
            public void onInitComplete() {
                // If the tapped video was never found, nowPlayIndex keeps its earlier value, which
                // is -1 on first launch.
                if (indexNum>=0)
                    nowPlayIndex = indexNum;
                playVideo(nowPlayIndex);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                releaseVideo(position);
            }

            @Override
            public void onPageSelected(int position, boolean isNext) {
                playVideo(position);
                nowPlayIndex = position;
                // itemIndex follows the visible page, so comment and close reports act on what is
                // shown.
                itemIndex = position;
            }
        });
    }

    /**
     * ViewPagerLayoutManager snaps one item per screen vertically; layoutManager must exist before
     * setClick attaches its listener.
     */
    private void findID() {
        mRefreshLayout = findViewById(R.id.refreshLayout);
        recycler_dy = findViewById(R.id.recycler_dy);
        image_back = findViewById(R.id.image_back);
        layoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        recycler_dy.setLayoutManager(layoutManager);
    }

    /**
     * 释放视频
     * @param index
     */
    private void releaseVideo(int index){
        // Nothing is done for negative positions or pages whose view is no longer laid out.
        // GSYVideoManager.releaseAllVideos stops every player, not only this page's, so the newly
        // selected page must start its own.
        if(index <0)
            return;
        View itemView = recycler_dy.getLayoutManager().findViewByPosition(index);
        if(itemView!= null){
            GSYVideoManager.releaseAllVideos();
            if(videoItemList!=null &&videoItemList.size()>0){
                //关闭视频关闭详情接口
                VideoUtils.disDetails(videoItemList.get(index).getVideo_id(),"视频",mUUID);
                //关闭视频停止播放接口
                VideoUtils.stopVideo(videoItemList.get(index).getVideo_id(),"视频",mUUID);
            }

        }
    }

    /**
     * 播放视频
     * @param index
     */
    private void playVideo(int index){
        // Starts the FcDyPlayer in the laid-out item view and sends the show, details and play
        // reports under a fresh mUUID. It then bumps the view count, through IncVideoUtils for
        // live videos or the short-video scan endpoint, whose result is ignored. Nothing happens
        // if the position has no view.
        View itemView = recycler_dy.getLayoutManager().findViewByPosition(index);
        if(itemView!=null){
            FcDyPlayer videoPlayer = itemView.findViewById(R.id.fc_dy_player);
            videoPlayer.startVideo();
            //生成的uuid用于播放、关闭、详情页面中所用的同一个id，视频每播放一次生成一个uuid
            mUUID = TrackUtils.createUUID();
            VideoItem videoItem = videoItemList.get(index);
            if(videoItem!=null){
                //视频显示上报
                VideoUtils.trackShow(videoItem.getVideo_id(),"视频");
                //视频详情显示上报
                VideoUtils.trackShowDetails(videoItem.getVideo_id(),"视频",mUUID);
                //播放视频上报
                VideoUtils.playVideo(videoItem.getVideo_id(),"视频",mUUID);
                Disposable disposable;
                if(platId >0){
                    //添加播放量统计接口
                    disposable = IncVideoUtils.incVideoScan(this,videoItem.getVideo_id(),"scan_num");
                }else{
                    disposable = Api.getInstance().service
                            .scanShortVideo(videoItem.getVideo_id(), ServerConfig.getUserId(this))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(result -> {

                            }, e -> {
                                e.printStackTrace();
                            });
                }
                // Each counter call is tracked so it is dropped when the activity is destroyed.
                mDisposables.add(disposable);
            }
        }
    }
    /**
     * Position that is playing; -1 until a page has been played.
     */
    private int nowPlayIndex = -1;//正在播放的位置
    /**
     * Sends the latest like counts for liked live videos to other screens over EventBus before
     * pausing, then stops playback if the current page still has a view.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Updating values for keys already in the map does not change its structure, so putting
        // inside the entry-set loop is allowed; each key gets the thumbs_up_num of the item with
        // the same plate_video_id.
        for (Map.Entry<Integer,Integer> entry:likeMap.entrySet()){
            for(int i = 0 ;i<videoItemList.size();i++){
                if(entry.getKey()==videoItemList.get(i).getPlate_video_id()){
                    likeMap.put(entry.getKey(),videoItemList.get(i).getThumbs_up_num());
                }
            }
        }

        if(likeMap!=null && likeMap.size()>0){
            EventBus.getDefault().post(likeMap);
        }

        if(nowPlayIndex>-1){
            View itemView = recycler_dy.getLayoutManager().findViewByPosition(nowPlayIndex);
            if(itemView!=null){
                GSYVideoManager.releaseAllVideos();
            }
        }
    }

    /**
     * Stops all players, removes the login listener and sends close reports for itemIndex with the
     * last mUUID. Clearing mDisposables then cancels pending requests, so their callbacks cannot
     * touch views after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
        TMLoginManager.unregisterLoginChangeListener(onLoginListener);
        //关闭视频关闭详情接口
        if(videoItemList!=null && !videoItemList.isEmpty()){
            VideoUtils.disDetails(videoItemList.get(itemIndex).getVideo_id(),"视频",mUUID);
            //关闭视频停止播放接口
            VideoUtils.stopVideo(videoItemList.get(itemIndex).getVideo_id(),"视频",mUUID);
        }

        mDisposables.clear();
    }

    /**
     * The matrix id is fetched again after a login, so delete rights in the comment sheet match
     * the new user.
     */
    private TMLoginManager.OnLoginListener onLoginListener = new TMLoginManager.OnLoginListener() {
        @Override
        public void onLogin() {
            loadMatrixId();
        }

        @Override
        public void onLogout() {
        }
    };

    /**
     * Opens the comment sheet for the tapped video. The dialog, its views and adapter are built
     * only on the first call and reused after that, so the matrix-comein value is set once, from
     * the video tapped then. Each call resets commPage, sets the count title, reloads page 1 and
     * shows the sheet.
     */
    @Override
    public void CommItemClick(int position) {
        commPage = 1;
        itemIndex = position;
        VideoItem videoItem = videoItemList.get(itemIndex);
        if(sheetDialog==null){
          View parent = View.inflate(this, R.layout.dyin_dialog_layout, null);
          text_comm_num = parent.findViewById(R.id.text_comm_num);
          image_close = parent.findViewById(R.id.image_close);
          comm_recycler = parent.findViewById(R.id.comm_recycler);
          linear_bottom = parent.findViewById(R.id.linear_bottom);
          btm_refresh = parent.findViewById(R.id.btm_refresh);
          btm_refresh.setRefreshHeader(new ClassicsHeader(this));
          btm_refresh.setRefreshFooter(new ClassicsFooter(this));
          btm_refresh.setEnableRefresh(false);
          btm_refresh.setOnLoadMoreListener(refreshlayout -> {
              getFirstComment(true);
          });
            sheetDialog = new BottomSheetDialog(this);
            sheetDialog.setContentView(parent);
            View v = (View) parent.getParent();
            BottomSheetBehavior behavior = BottomSheetBehavior.from(v);
            // With UNSPECIFIED specs the content reports its natural height. The peek height then
            // shows the whole sheet at once.
            parent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            behavior.setPeekHeight(parent.getMeasuredHeight());

            // The sheet's container is a CoordinatorLayout child; setting its gravity to top and
            // center changes where the sheet is laid out in that parent.
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) v.getLayoutParams();
            lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            v.setLayoutParams(lp);
            // Without nested scrolling the list does not forward its scrolls to the bottom sheet
            // behavior, which otherwise drags the sheet with the list.
            comm_recycler.setNestedScrollingEnabled(false);
            comm_recycler.setLayoutManager(new LinearLayoutManager(this));
            videoCommentAdapter = new VideoCommentAdapter(listFirstComment,this,true,true);
            if(platId > 0){
                //直播视频
                videoCommentAdapter.setMatrixComein(0);
            }else{
                //短视频
                videoCommentAdapter.setMatrixComein(videoItem.getMatrix_id());
                videoCommentAdapter.setMatrixId(matrixId);
            }
            // Delete taps from the adapter go to deleteComment, which checks rights before calling
            // the server.
            videoCommentAdapter.setDeleteComment(this::deleteComment);
            comm_recycler.setAdapter(videoCommentAdapter);
            image_close.setOnClickListener(v1 -> {
                sheetDialog.dismiss();

            });
            // Input opened from the sheet's bottom bar clears isItemBottomTextClick, so a posted
            // comment reloads the sheet's list when the result returns.
            linear_bottom.setOnClickListener(v1 -> {
                isItemBottomTextClick = false;
                showDyDialog(itemIndex);
            });
            // Replies open SecondaryCommActivity with request code 1003; the comment id goes both
            // as a string and as pid, and the result is matched by that string in
            // onActivityResult.
            videoCommentAdapter.setOnItemClickListener(position1 -> {
                Intent i = new Intent(this,SecondaryCommActivity.class);
                i.putExtra("videoId",listFirstComment.get(position1).getVideo_id());
                i.putExtra("commentId",""+listFirstComment.get(position1).getComment_id());
                i.putExtra("platId",platId);
                i.putExtra("pid",listFirstComment.get(position1).getComment_id());
                i.putExtra("video_matrixId",videoItemList.get(itemIndex).getMatrix_id());
                i.putExtra("matrix_id",matrixId);//当前用户视频矩阵ID
                startActivityForResult(i,1003);
            });

            sheetDialog.setCanceledOnTouchOutside(true);
        }
        text_comm_num.setText(videoItem.getComment_num()+"条评论");
        getFirstComment(false);
        sheetDialog.show();
    }

    /**
     * Needs a logged-in user; CommonUtils.toLogin returning null ends the call. Deletion is
     * allowed when the user's matrix owns the video or the user wrote the comment; otherwise a
     * toast refuses it.
     */
    private void deleteComment(VideoCommentResult.ListBean data) {
        TMUser user = CommonUtils.toLogin(this);
        if (user == null)
            return;

        if (videoItemList.get(itemIndex).getMatrix_id() == matrixId || user.getMember_id() == data.getMember_id()) {
            Disposable disposable = Api.getInstance().service
                    .deleteComment(data.getComment_id())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        ToastUtil.showToast("删除成功");
                        VideoItem videoItem = videoItemList.get(itemIndex);
                        // The count drops by the comment plus its replies, e.g. 12 comments with a
                        // deleted item holding 3 replies gives 12-3-1 = 8.
                        int x = videoItem.getComment_num() - data.getChild_count() -1;
                        videoItem.setComment_num(x);
                        text_comm_num.setText(x+"条评论");
                        changeCommNum(x);
                        // After a delete, the list is reloaded from page 1 and replaces the
                        // current rows.
                        commPage = 1;
                        getFirstComment(false);
                    },e->{e.printStackTrace();});
            mDisposables.add(disposable);
        } else {
            ToastUtil.showToast("没有删除该评论的权限");
        }
    }
    /**
     * Input opened straight from a feed item sets isItemBottomTextClick, so onActivityResult skips
     * the sheet views, which may not exist yet.
     */
    @Override
    public void ItemTxtClick(int position) {
        itemIndex = position;
        isItemBottomTextClick = true;
        showDyDialog(itemIndex);
    }

    /**
     * 点赞
     * @param position
     * @param isClicked
     * @param dyin_praise
     * @param text_likeNum
     */
    @Override
    public void onClickListener(int position, boolean isClicked, CheckBox dyin_praise, TextView text_likeNum) {
        // For live videos the liked item's plate_video_id goes into likeMap with a placeholder 0;
        // onPause replaces it with the real count before posting.
        if(platId > 0){
            if(position < videoItemList.size()){
                likeMap.put(videoItemList.get(position).getPlate_video_id(),0);
            }
            new VideoPlayRequest(this,videoItemList.get(position)).videoPraiseRequest(isClicked,dyin_praise,text_likeNum,"视频");
        }else{
            new VideoPlayRequest(this,videoItemList.get(position)).videoShortPraise(isClicked,dyin_praise,text_likeNum,"短视频");

        }
    }

    /**
     * 关注--取关
     * @param position
     * @param text_attention
     */
    @Override
    public void MatrixAttent(int position, ImageView text_attention) {
        // A logged-in user is required. is_follow 1 sends an unfollow and any other value sends a
        // follow; the toast always shows the server message.
        TMUser user = CommonUtils.toLogin(this);
        if (user == null)
            return;

        VideoItem item = videoItemList.get(position);
        Disposable disposable = (item.getIs_follow() ==1
                ? Api.getInstance().service
                        .cancelFollowMatrix(item.getMatrix_id(),user.getMember_id())
                : Api.getInstance().service
                        .followMatrix(item.getMatrix_id(),user.getMember_id()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    ToastUtil.showToast(result.msg);
                    if(result.code ==200){
                        // On code 200 the flag is flipped, then copied to every item of the same
                        // matrix, so all their follow buttons agree after notifyDataSetChanged.
                        item.setIs_follow(item.getIs_follow()==0?1:0);
                        for (int i = 0; i< videoItemList.size() ;i ++){
                            if(videoItemList.get(i).getMatrix_id()==item.getMatrix_id()){
                                videoItemList.get(i).setIs_follow(item.getIs_follow());
                            }
                        }
                        dyAdapter.notifyDataSetChanged();

                    }

                },e -> {
                    e.printStackTrace();
                });
        mDisposables.add(disposable);

    }

    /**
     * 默认显示评论dialog页面
     * @param index 集合索引位置
     */
    private void showDyDialog(int index) {
        Intent intent = new Intent(this, VideoDYinDialog.class);
        intent.putExtra("videoId", videoItemList.get(index).getVideo_id());
        intent.putExtra("platId", platId);
        // Request code 1001 is matched in onActivityResult with result code 100011 to count a new
        // comment.
        startActivityForResult(intent, 1001);

    }

    /**
     * 获取一级评论
     *
     * @param isLoadmore 是否是加载更多
     */
    public void getFirstComment(boolean isLoadmore) {
        Disposable disposable;
        // Live videos use a parameter map with up to 99 comments a page; short videos ask for 10 a
        // page with a fixed 0 in the second argument. Both paths share listFirstComment and
        // commPage.
        if(platId>0){
            HashMap<String,Object> hashMap = new HashMap<>();
            hashMap.put("index",commPage);
            hashMap.put("page_size",99);
            hashMap.put("video_id",videoItemList.get(itemIndex).getVideo_id());
            hashMap.put("status",1);
            hashMap.put("login_member_id", ServerConfig.getUserId(this));
            disposable = Api.getInstance().service.getFirstVideoComment(hashMap)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<APIResult<VideoCommentResult>>() {
                        @Override
                        public void accept(APIResult<VideoCommentResult> result) throws Exception {
                            // A fresh load replaces the rows, while load-more appends to them.
                            if (!isLoadmore) {
                                listFirstComment.clear();
                            }

                            // commPage only advances when the page had rows, so the same page is
                            // asked for again on the next load.
                            if (result.getData().getList().size()>0) {
                                commPage ++;
                            }
                            listFirstComment.addAll(result.getData().getList());
                            videoCommentAdapter.notifyDataSetChanged();
                            // Ends the footer's loading state; the error path passes false to mark
                            // the load as failed.
                            btm_refresh.finishLoadMore();
                        }

                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            Log.e("test", "onError");
                            e.printStackTrace();
                            btm_refresh.finishLoadMore(false);

                        }
                    });
            mDisposables.add(disposable);
        }else{
            Integer userId = ServerConfig.getUserId(this);
            disposable = Api.getInstance().service
                    .getVideoComments(videoItemList.get(itemIndex).getVideo_id(), 0, userId, commPage, 10)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(resp -> {
                        if (!isLoadmore) {
                            listFirstComment.clear();
                        }
                        if (resp.listBeanList.size()>0) {
                            commPage ++;
                        }
                        listFirstComment.addAll(resp.listBeanList);
                        videoCommentAdapter.notifyDataSetChanged();
                        btm_refresh.finishLoadMore();
                    }, error -> {
                        error.printStackTrace();
                        btm_refresh.finishLoadMore(false);
                    });
            mDisposables.add(disposable);
        }
    }

    /**
     * The result is checked against the video at itemIndex. Code 1001/100011 adds one comment if
     * the returned videoID matches. Code 1003/100013 adds num_change to the reply count of the
     * matching first-level comment and to the video's total.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        VideoItem videoItem = videoItemList.get(itemIndex);

        if (requestCode == 1001 && resultCode == 100011) {
            //更改评论数
            if (data != null) {
                int videoID = data.getIntExtra("videoID", 0);
                if(videoItem.getVideo_id() ==videoID){
                    videoItem.setComment_num(videoItem.getComment_num()+1);
                    // The sheet's list and title are refreshed only when input came from the
                    // sheet; the feed item's count is updated either way.
                    if(!isItemBottomTextClick){
                        commPage = 1;
                        getFirstComment(false);
                        text_comm_num.setText(videoItem.getComment_num()+"条评论");
                    }
                    changeCommNum(videoItem.getComment_num());
                }
            }
        } else if(requestCode == 1003 && resultCode == 100013){
            if(data!=null){
                String commentId = data.getStringExtra("commentId");
                int num_change = data.getIntExtra("num_change", 0);
                Iterator<VideoCommentResult.ListBean> iterator = listFirstComment.iterator();
                while (iterator.hasNext()){
                    VideoCommentResult.ListBean bean = iterator.next();
                    // The comment id comes back as a string, so it is compared against the id
                    // turned into a string, the same form used when launching the reply screen.
                    if(commentId.equals(""+bean.getComment_id())){
                        bean.setChild_count(bean.getChild_count()+num_change);
                        // e.g. a video with 8 comments and num_change 2 becomes 10, and that
                        // comment's child_count rises by 2.
                        int x = videoItem.getComment_num() + num_change;
                        videoItem.setComment_num(x);
                        text_comm_num.setText(x+"条评论");
                        changeCommNum(x);
                        break;
                    }
                }
                videoCommentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Writes the count into the text_comment view of the feed item at itemIndex. A count of zero
     * leaves the item's text unchanged.
     */
    private void changeCommNum(int num){
        if(num ==0){return;}
        View itemView_pic = recycler_dy.getLayoutManager().findViewByPosition(itemIndex);
        TextView tV_commentNum = itemView_pic.findViewById(R.id.text_comment);
        tV_commentNum.setText(String.valueOf(num));

    }

    /**
     * 数据加载
     */
    private void loadData() {

        Integer userId = ServerConfig.getUserId(this);
        Disposable disposable;
        // Live videos page by platId and report totalPage. Short videos pass indexVideoId with the
        // media filters and page size, and stop only when a page is empty or fails.
        if(platId>0){
            disposable = Api.getInstance().service
                    .getVideoMoreList(platId,mPage,pageSize,userId,1,null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(res -> {
                        if(res.page!=null&&res.page.list!=null){
                            videoItemList.addAll(res.page.list);
                            // The adapter receives the whole accumulated list, not only the new
                            // page.
                            dyAdapter.addList(videoItemList);
                            // Only the first page locates the tapped video and scrolls to it;
                            // later pages just extend the feed.
                            if(mPage==1){
                                //回显点击位置
                                for (int i = 0 ; i < videoItemList.size();i++){
                                    if(indexVideoId==videoItemList.get(i).getVideo_id()){
                                        indexNum = i ; break;
                                    }
                                }
                                gotoPosition();
                            }
                            mPage++;
                            // mPage is already advanced, so with totalPage 3 the third page makes
                            // it 4 and the footer shows no more data.
                            if(mPage>res.page.totalPage){
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            }else {
                                mRefreshLayout.finishLoadMore(300);
                            }
                        }else{
                            mRefreshLayout.finishLoadMore(false);
                        }
                    }, error -> {
                        error.printStackTrace();
                        mRefreshLayout.finishLoadMore(false);

                    });
            mDisposables.add(disposable);
        }else{
            disposable = Api.getInstance().service
                    .getShortVideoItems(mediaCls, mediaType, mediaId, userId, indexVideoId, mPage, pageSize)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(res -> {
                        if(res.videoItemList!=null && !res.videoItemList.isEmpty()){
                            // The tapped video comes on page 1, so later pages remove repeats of
                            // it.
                            if(mPage>1){
                                //去掉已在首页显示的点击视频
                                for(int i = 0;i<res.videoItemList.size();i++){
                                    if(indexVideoId==res.videoItemList.get(i).getVideo_id()){
                                        res.videoItemList.remove(i);
                                        // Stepping back after a removal checks the element that
                                        // shifted into slot i; e.g. for [a, tapped, b], b moves to
                                        // 1 and is still checked.
                                        i--;
                                    }
                                }
                            }
                            videoItemList.addAll(res.videoItemList);
                            dyAdapter.addList(videoItemList);


                            if(mPage==1){
                                //回显点击位置
                                for (int i = 0 ; i < videoItemList.size();i++){
                                    if(indexVideoId==videoItemList.get(i).getVideo_id()){
                                        indexNum = i ; break;
                                    }
                                }
                                gotoPosition();
                            }
                            mPage++;
                            mRefreshLayout.finishLoadMore();
                        }else{
                            mRefreshLayout.finishLoadMore(false);
                        }
                    }, error -> {
                        error.printStackTrace();
                        mRefreshLayout.finishLoadMore(false);

                    });

            mDisposables.add(disposable);
        }

    }

    /**
     * Matrix id of the logged-in user; it is 0 until loadMatrixId returns, and it decides delete
     * rights and is passed to the reply screen.
     */
    private int matrixId;
    /**
     * Fetches the user's matrix id and, if the comment sheet was already built, pushes it into its
     * adapter and redraws the rows.
     */
    private void loadMatrixId() {
        Disposable disposable = Api.getInstance().service.getMatrixId(ServerConfig.getUserId(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    matrixId = res.dataResp.matrix_id;

                    if (videoCommentAdapter != null) {
                        videoCommentAdapter.setMatrixId(matrixId);
                        videoCommentAdapter.notifyDataSetChanged();
                    }
                }, error -> {
                    error.printStackTrace();
                });
        mDisposables.add(disposable);
    }

}
