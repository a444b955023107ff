/*
 * Robolectric tests that put VideoItem rows, or one VideoPlate cover-flow row, into a
 * MultiTypeAdapter list inside a bare Activity. They then check what each row shows and which
 * Activity a tap starts. show() must run first, because row, flow, card and next all read the
 * activity, list and adapter it sets up. idle() lets queued layout, scrolls and clicks finish
 * before each assertion.
 */
package com.pelbelio.news.mobile.live_xm.audio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.*;
import android.view.View;
import android.widget.*;

import com.google.gson.Gson;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.audio.ui.*;
import com.pelbelio.news.mobile.live_xm.audio.viewbinder.*;
import com.pelbelio.news.mobile.live_xm.pojo.*;
import com.pelbelio.news.mobile.live_xm.video.ui.VideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.time.Duration;
import java.util.Arrays;

import me.drakeet.multitype.*;

@RunWith(RobolectricTestRunner.class)
public class AudioRowsTest {

    Activity activity;
    RecyclerView list;
    final MultiTypeAdapter adapter = new MultiTypeAdapter();
    final Items items = new Items();

    /**
     * Builds an item from lenient JSON, with ids derived from type. Type 3 gives video_id 13 and
     * themeId 23. video_time 125 seconds and informationCount 12 are shared by all items.
     */
    static VideoItem item(int type, String title) {
        return new Gson().fromJson("{type:" + type + ",video_title:'" + title + "',video_id:" + (10 + type) + ",themeId:"
                + (20 + type) + ",time:'2024-05-0" + type + "',video_time:'125',informationCount:12}", VideoItem.class);
    }

    static VideoPlateResult.VideoPlate plate(VideoItem... v) {
        VideoPlateResult.VideoPlate p = new VideoPlateResult.VideoPlate();
        p.videoItemList.addAll(Arrays.asList(v));
        return p;
    }

    /** Shows items in a list as the README registers them. */
    void show(Object... rows) {
        // A fresh Activity is built on each call, but the adapter and items are fields, so each
        // test calls show once.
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

    void idle() {
        // Advances the main looper by one second of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    View row(int pos) {
        // The position must be laid out, or no holder is found.
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * The cover flow sits in row 0, so this works only while the plate is the first item.
     */
    RecyclerCoverFlow flow() {
        return row(0).findViewById(R.id.recycler_banner);
    }

    View card(int pos) {
        return flow().findViewHolderForAdapterPosition(pos).itemView;
    }

    void tapCard(int pos) {
        card(pos).performClick();
        idle();
    }

    /**
     * Swaps row 0 and rebinds it, so the binder sees the new plate in the same holder.
     */
    void replace(VideoPlateResult.VideoPlate plate) {
        items.set(0, plate);
        adapter.notifyDataSetChanged();
        idle();
    }

    /**
     * Returns and removes the next started Intent, or null when nothing was started.
     */
    Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listRowShowsTitleTimeBadgeAndCountByType() {
        show(item(1, "v"), item(2, "a"), item(3, "al"), item(4, "x"));
        // 125 seconds shows as 02:05 for types 1 and 2, and type 3 shows its informationCount of
        // 12.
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
        // Type 4 has no badge.
        assertEquals(View.GONE, row(3).findViewById(R.id.media_type).getVisibility());
        // Rebinding every row as type 4 checks that recycled holders clear the number text.
        java.util.Collections.fill(items, item(4, "x"));
        adapter.notifyDataSetChanged();
        idle();
        assertEquals("", text(row(0), R.id.tv_nums) + text(row(1), R.id.tv_nums) + text(row(2), R.id.tv_nums));
    }

    @Test
    public void listRowTapOpensByType() {
        show(item(1, "v"), item(2, "a"), item(3, "al"), item(4, "x"));
        row(0).performClick();
        Intent video = next();
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        // Type 1 passes 视频, and type 2 below passes 音频.
        assertEquals("视频", video.getStringExtra("moduleName"));
        assertEquals(11, video.getIntExtra("video_id", 0));
        assertEquals("v", ((VideoItem) video.getParcelableExtra("detail")).getVideo_title());
        row(1).performClick();
        assertEquals("音频", next().getStringExtra("moduleName"));
        row(2).performClick();
        Intent album = next();
        assertEquals(AudioPlayActivity.class.getName(), album.getComponent().getClassName());
        // The album's themeId is 20 + 3 = 23.
        assertEquals(23, album.getIntExtra("theme_id", 0));
        row(3).performClick();
        // Type 4 starts nothing.
        assertNull(next());
    }

    @Test
    public void coverFlowMovesToSecondKeepsPlaceOnSameItemsReloadsOnOthers() {
        VideoItem a = item(1, "A"), b = item(2, "B"), c = item(3, "C");
        show(plate(a, b, c));
        // The flow starts on the second card.
        assertEquals(1, flow().getSelectedPos());
        assertEquals("C", text(card(2), R.id.tv_title));
        flow().smoothScrollToPosition(2);
        idle();
        // The same item instances keep the scrolled position 2.
        replace(plate(a, b, c));
        assertEquals(2, flow().getSelectedPos());
        // New items of the same count reset the selection to 1.
        replace(plate(item(1, "D"), item(2, "E"), item(3, "F")));
        assertEquals(1, flow().getSelectedPos());
        assertEquals("F", text(card(2), R.id.tv_title));
        // A single item is selected at 0.
        replace(plate(item(2, "G")));
        assertEquals(0, flow().getSelectedPos());
    }

    @Test
    public void coverFlowTapOpensCentredItemAndCentresSideItem() {
        show(plate(item(1, "A"), item(2, "B"), item(3, "C"), item(4, "D")));
        // The centred card opens AudioDetailsActivity.
        tapCard(1);
        assertEquals(AudioDetailsActivity.class.getName(), next().getComponent().getClassName());
        // A tap on a side card only centres it; a second tap opens it.
        tapCard(0);
        assertNull(next());
        assertEquals(0, flow().getSelectedPos());
        tapCard(0);
        Intent video = next();
        // Card 0 is type 1, so it opens the video player with video_id 11.
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(11, video.getIntExtra("video_id", 0));
        // Card 2 is type 3 and opens with theme 23 after two taps.
        tapCard(2);
        tapCard(2);
        assertEquals(23, next().getIntExtra("theme_id", 0));
        // Card 3 is type 4: it is centred but opens nothing.
        tapCard(3);
        tapCard(3);
        assertEquals(3, flow().getSelectedPos());
        assertNull(next());
    }
}
