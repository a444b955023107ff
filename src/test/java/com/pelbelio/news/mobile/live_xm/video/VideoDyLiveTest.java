package com.pelbelio.news.mobile.live_xm.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoDyLiveTest extends DyTestBase {

    private Map<?, ?> posted;

    /** Opens live videos 11 to 13 (plate 5) as the list page passes them, at video 12. */
    VideoDyItemActivity open() throws Exception {
        ArrayList<VideoItem> date = new ArrayList<>();
        for (int id = 11; id <= 13; id++) {
            date.add(new Gson().fromJson(video(id, 5, 1, 0), VideoItem.class));
        }
        VideoDyItemActivity a = start(new Intent().putExtra("platId", 9).putExtra("indexId", 12).putParcelableArrayListExtra("date", date));
        until(() -> playing(a, 1));
        return a;
    }

    @Test
    public void liveOpensAtClickedVideoAndPagesOnToTheLastPage() throws Exception {
        replies.put("live_video/list", "{\"code\":200,\"data\":{\"totalPage\":2,\"list\":[" + video(14, 5, 1, 0) + "," + video(15, 5, 1, 0) + "]}}");
        VideoDyItemActivity a = open();
        until(() -> seen("live/inc").size() == 1);
        assertTrue(last("live/inc").contains("id=12&field=scan_num"));

        RecyclerView recycler = a.findViewById(R.id.recycler_dy);
        recycler.smoothScrollToPosition(2);
        until(() -> playing(a, 2) && recycler.getAdapter().getItemCount() == 5);
        // The clicked item's plate id replaces the passed one; the passed list was page 1.
        assertTrue(last("live_video/list").contains("plate_id=5&index=2&page_size=10"));
        recycler.smoothScrollToPosition(4);
        until(() -> playing(a, 4));
        assertEquals(1, seen("live_video/list").size());
        recycler.smoothScrollToPosition(3);
        until(() -> playing(a, 3) && !playing(a, 4));
    }

    @Test
    public void clickedVideoNotInTheListShowsTheFirstPage() throws Exception {
        replies.put("live_video/list", "{\"code\":200,\"data\":{\"totalPage\":1,\"list\":[" + video(14, 5, 1, 0) + "," + video(15, 5, 1, 0) + "]}}");
        VideoDyItemActivity a = start(new Intent().putExtra("platId", 5).putExtra("indexId", 99));
        until(() -> playing(a, 0));
        assertEquals("该视频已被删除或已下架", ShadowToast.getTextOfLatestToast());
        assertTrue(last("live_video/list").contains("plate_id=5&index=1"));
    }

    @Test
    public void praiseFollowsTheServerAndPausePostsTheCounts() throws Exception {
        signIn(7);
        replies.put("live_video/praise", "{\"code\":200,\"data\":{\"thumbs_up_num\":4}}");
        VideoDyItemActivity a = open();
        click(page(a, 1), R.id.check_praise);
        until(() -> text(page(a, 1), R.id.text_like_num).equals("4"));
        assertTrue(last("live_video/praise").contains("plate_video_id=1012&member_id=7&praise=1"));
        EventBus.getDefault().register(this);
        controller.pause();
        EventBus.getDefault().unregister(this);
        assertEquals(Collections.singletonMap(1012, 4), posted);
    }

    @Subscribe
    public void onLikes(Map<Integer, Integer> likes) {
        posted = likes;
    }
}
