/*
 * Shows a lazily loaded, pull-to-refresh list of live items for one plate. onCreateView inflates
 * the root view only once and keeps it, and onViewCreated then wires the refresh layout and
 * RecyclerView and resolves mPlateId from the arguments. Later, loadLazyData triggers autoRefresh,
 * whose listener runs getFirstData. That fetches the plate index, and handleSrc turns it into
 * title headers plus details while recording the last plate's id and page size. loadMore then uses
 * those values to fetch further pages, starting at page 2, and onDestroyView clears every
 * subscription the two requests added.
 */
package com.pelbelio.news.mobile.live_xm.new_live.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.LazyFragment;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.network.Api2;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.pojo.Live2Infos;
import com.pelbelio.news.mobile.live_xm.pojo.ServiceConfigResp;
import com.pelbelio.news.mobile.live_xm.video.pojo.VideoTitle;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.pelnelix.ventures.config.TMServerConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class Live2ListFragment extends LazyFragment {
    private static final String PLATE_ID = "plate_id";
    private RecyclerView mRecyclerView;
    private MultiTypeAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;

    private Disposables mDisposables = new Disposables();
    private int mPlateId;
    /**
     * True only when onCreateView inflated a new root view; it gates the setup in onViewCreated
     * and forces a refresh on the next loadLazyData.
     */
    private boolean needBuild;
    private View rootView;

    /**
     * Stays -1 until handleSrc sees a non-empty index, so a load-more before that sends -1 as the
     * plate id.
     */
    private long morePlateId = -1;
    private String mMoreStyle;
    /**
     * Static, so a limit parsed by one instance of this fragment also applies to every other
     * instance.
     */
    private static int PAGE_SIZE = 10;

    /**
     * Page 1 comes from getFirstData, so paging starts at 2, and each successful refresh resets it
     * to 2.
     */
    private int mPage = 2;

    @Override
    protected void loadLazyData() {
        // Refreshes on a freshly built view, or when a reused view's adapter is empty because an
        // earlier load failed or returned nothing. Clearing needBuild afterwards means a reused
        // view that has items is not reloaded.
        if (needBuild || (mAdapter != null && mAdapter.getItemCount() <= 0)) {
            mRefreshLayout.autoRefresh();
        }
        needBuild = false;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keeping rootView across view destruction means a recreated view is the same object, so
        // the adapter and its items survive.
        needBuild = rootView == null;
        if (needBuild) {
            rootView = inflater.inflate(R.layout.fragment_list_live2_layout, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (!needBuild) {
            return;
        }
        VideoUtils.initModule(getContext());
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRecyclerView = view.findViewById(R.id.recycle_view);

        initRefreshAndLoad(getContext());

        initRecyclerView();
        // 板块 id 优先取参数，否则从 json 配置中解析
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPlateId = bundle.getInt(PLATE_ID, 0);

            // 0 means no plate_id argument was given, so fall back to plantId from the
            // json_parameter config. If parsing throws, mPlateId stays 0 and the same toast shows.
            if (mPlateId == 0) {
                String json = bundle.getString("json_parameter");
                try {
                    ServiceConfigResp resp = new Gson().fromJson(json, ServiceConfigResp.class);
                    if (resp != null) {
                        // A plantId such as "12" gives 12; a null or non-numeric value throws
                        // NumberFormatException, which the catch below turns into the toast.
                        mPlateId = Integer.parseInt(resp.plantId);
                    }
                    if (mPlateId == 0 || resp == null) {
                        ToastUtil.showToast("参数错误");
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast("参数错误");
                }
            }
        }

    }


    private void initRecyclerView() {
        // 滑动时暂停图片加载，停止后恢复
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading is paused while the list is dragged or settling and resumes only
                // when scrolling goes idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(recyclerView.getContext()).resumeRequests();
                } else {
                    Glide.with(recyclerView.getContext()).pauseRequests();
                }
            }
        });

        /*recycler_view 设为布局管理器*/
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new MultiTypeAdapter();
        VideoUtils.registerLive(mAdapter);
        VideoUtils.registerTitle(mAdapter);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 初始化界面刷新
     */
    private void initRefreshAndLoad(Context context) {
        // 设置头部
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        // 设置底部
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(context));
        // 底部高度
        mRefreshLayout.setFooterHeight(80);
        // 开启自动加载功能（非必须）
        mRefreshLayout.setEnableAutoLoadMore(true);
        // Keeps the content scrollable and touchable while a refresh or load-more is running.
        mRefreshLayout.setEnableScrollContentWhenLoaded(true);
        mRefreshLayout.setDisableContentWhenRefresh(false);
        mRefreshLayout.setDisableContentWhenLoading(false);

        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            getFirstData();
        });

        mRefreshLayout.setOnLoadMoreListener(refreshLayout ->
                loadMore()
        );

    }


    private void getFirstData() {
        // handleSrc runs on the io thread because map comes before observeOn; only the subscriber
        // callbacks run on the main thread.
        Disposable subscribe = Api2.getService().getPlateIndex(TMServerConfig.BASE_URL, mPlateId)

                .subscribeOn(Schedulers.io())
                .map(this::handleSrc)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> {
                    mPage = 2;
                    mAdapter.setItems(items);
                    mAdapter.notifyDataSetChanged();
                    mRefreshLayout.finishRefresh();

                }, throwable -> {
                    throwable.printStackTrace();
                    // On failure the header is closed as failed, and the adapter keeps whatever
                    // items it already had.
                    mRefreshLayout.finishRefresh(false);
                });
        mDisposables.add(subscribe);
    }

    private Items handleSrc(List<Live2Infos> res) {
        Items items = new Items();
        if (res != null && !res.isEmpty()) {

            // 加载更多使用最后一个板块的配置
            Live2Infos live2Infos = res.get(res.size() - 1);
            // Load-more uses the last plate's id and limit.
            morePlateId = live2Infos.template.id;
            try {
                // For example, a limit of "0" resets the size to 10, while an unparsable limit
                // leaves the previous value, either 10 or an earlier parsed limit.
                PAGE_SIZE = Integer.parseInt(live2Infos.template.templateConf.limit);
                if (PAGE_SIZE < 1) {
                    Log.e("info", "配置的加载更多页数小于1");
                    PAGE_SIZE = 10;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("info", "配置的加载更多页数错误");

            }


            for (Live2Infos infos : res) {
                // Overwritten on each pass, so after the loop it holds the last plate's style.
                mMoreStyle = infos.template.templateConf.style;

                // A plate with showTop 1 gets a VideoTitle header placed just before its details.
                if (infos.template.showTop == 1) {
                    VideoTitle videoTitle = new VideoTitle(infos.template.name, infos.template.id, infos.template.topImg);
                    videoTitle.setBg(2);

                    videoTitle.setType("live2");
                    items.add(videoTitle);

                }
                items.addAll(infos.details);

            }
        } else {
            // Posted because this runs on the io thread. The empty Items is still returned, so the
            // subscriber clears the list.
            mRefreshLayout.post(mRefreshLayout::finishLoadMoreWithNoMoreData);
        }
        return items;
    }


    private void loadMore() {
        // Depends on morePlateId and PAGE_SIZE having been set by the last handleSrc, and on mPage
        // being kept by the subscriber below.
        Disposable subscribe = Api2.getService().getPlateLiveMore(TMServerConfig.BASE_URL, morePlateId, mPage, PAGE_SIZE)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listRep -> {
                    // mPage is not advanced here, so the next pull asks for the same page again.
                    if (listRep == null || listRep.getData() == null || listRep.getData().isEmpty()) {
                        mRefreshLayout.finishLoadMore(false);
                    } else {
                        ((Items) mAdapter.getItems()).addAll(listRep.getData());
                        mAdapter.notifyDataSetChanged();
                        mPage++;

                        // total is compared as a page count. With total 3, loading page 3 makes
                        // mPage 4, and 4 > 3 marks the end.
                        if (mPage > listRep.getTotal()) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            mRefreshLayout.finishLoadMore(300);
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    mRefreshLayout.finishLoadMore();
                });
        mDisposables.add(subscribe);
    }


    @Override
    public void onDestroyView() {
        // Clearing the subscriptions from getFirstData and loadMore before the view goes away
        // stops their callbacks from touching the refresh layout or adapter.
        mDisposables.clear();
        super.onDestroyView();

    }
}
