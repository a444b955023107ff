package com.pelbelio.news.mobile.live_xm.audio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioDetailsActivity;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioPlayActivity;
import com.pelbelio.news.mobile.live_xm.audio.viewbinder.AudioHoriBinder;
import com.pelbelio.news.mobile.live_xm.audio.viewbinder.AudioListBinder;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.pojo.VideoPlateResult;
import com.pelbelio.news.mobile.live_xm.video.ui.VideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

@RunWith(RobolectricTestRunner.class)
public class AudioRowsTest {

    private Activity activity;
    private RecyclerView list;
    private final MultiTypeAdapter adapter = new MultiTypeAdapter();
    private final Items items = new Items();

    private static VideoItem item(int type, String title) {
        return new Gson().fromJson("{type:" + type + ",video_title:'" + title + "',video_id:" + (10 + type) + ",themeId:"
                + (20 + type) + ",time:'2024-05-0" + type + "',video_time:'125',informationCount:12}", VideoItem.class);
    }

    private static VideoPlateResult.VideoPlate plate(VideoItem... v) {
        VideoPlateResult.VideoPlate p = new VideoPlateResult.VideoPlate();
        p.videoItemList.addAll(Arrays.asList(v));
        return p;
    }

    /** Shows items in a list as the README registers them. */
    private void show(Object... rows) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter.register(VideoPlateResult.VideoPlate.class, new AudioHoriBinder());
        adapter.register(VideoItem.class, new AudioListBinder());
        items.addAll(Arrays.asList(rows));
        adapter.setItems(items);
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private View row(int pos) {
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private RecyclerCoverFlow flow() {
        return row(0).findViewById(R.id.recycler_banner);
    }

    private void tapCard(int pos) {
        flow().findViewHolderForAdapterPosition(pos).itemView.performClick();
        idle();
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listRowShowsTitleTimeBadgeAndCountByType() {
        show(item(1, "v"), item(2, "a"), item(3, "al"), item(4, "x"));
        String[] nums = {"02:05", "02:05", "共12集"};
        int[] badges = {R.mipmap.live_xm_video_type_icon, R.mipmap.live_xm_audio_icon, R.mipmap.live_xm_album_icon};
        for (int i = 0; i < 3; i++) {
            ImageView badge = row(i).findViewById(R.id.media_type);
            assertEquals(View.VISIBLE, badge.getVisibility());
            assertEquals(badges[i], shadowOf(badge.getDrawable()).getCreatedFromResId());
            assertEquals(nums[i], text(row(i), R.id.tv_nums));
            assertEquals("2024-05-0" + (i + 1), text(row(i), R.id.tv_create));
        }
        assertEquals("al", text(row(2), R.id.tv_title));
        assertEquals(View.GONE, row(3).findViewById(R.id.media_type).getVisibility());
    }

    @Test
    public void listRowTapOpensByType() {
        show(item(1, "v"), item(2, "a"), item(3, "al"), item(4, "x"));
        row(0).performClick();
        Intent video = next();
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("视频", video.getStringExtra("moduleName"));
        assertEquals(11, video.getIntExtra("video_id", 0));
        assertEquals("v", ((VideoItem) video.getParcelableExtra("detail")).getVideo_title());
        row(1).performClick();
        assertEquals("音频", next().getStringExtra("moduleName"));
        row(2).performClick();
        Intent album = next();
        assertEquals(AudioPlayActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(23, album.getIntExtra("theme_id", 0));
        row(3).performClick();
        assertNull(next());
    }

    @Test
    public void coverFlowMovesToSecondKeepsPlaceOnSameItemsReloadsOnOthers() {
        VideoItem a = item(1, "A"), b = item(2, "B"), c = item(3, "C");
        show(plate(a, b, c));
        assertEquals(1, flow().getSelectedPos());
        assertEquals("C", text(flow().findViewHolderForAdapterPosition(2).itemView, R.id.tv_title));
        flow().smoothScrollToPosition(2);
        idle();
        items.set(0, plate(a, b, c));
        adapter.notifyDataSetChanged();
        idle();
        assertEquals(2, flow().getSelectedPos());
        items.set(0, plate(item(1, "D"), item(2, "E"), item(3, "F")));
        adapter.notifyDataSetChanged();
        idle();
        assertEquals(1, flow().getSelectedPos());
        assertEquals("F", text(flow().findViewHolderForAdapterPosition(2).itemView, R.id.tv_title));
        items.set(0, plate(item(2, "G")));
        adapter.notifyDataSetChanged();
        idle();
        assertEquals(0, flow().getSelectedPos());
    }

    @Test
    public void coverFlowTapOpensCentredItemAndCentresSideItem() {
        show(plate(item(1, "A"), item(2, "B"), item(3, "C"), item(4, "D")));
        tapCard(1);
        assertEquals(AudioDetailsActivity.class.getName(), next().getComponent().getClassName());
        tapCard(0);
        assertNull(next());
        assertEquals(0, flow().getSelectedPos());
        tapCard(0);
        Intent video = next();
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(11, video.getIntExtra("video_id", 0));
        tapCard(2);
        tapCard(2);
        assertEquals(23, next().getIntExtra("theme_id", 0));
        tapCard(3);
        tapCard(3);
        assertEquals(3, flow().getSelectedPos());
        assertNull(next());
    }
}
