/*
 * Drives the live tab inside BottomNavigationActivity under Robolectric, with each server reply
 * queued on a MockWebServer before the action that asks for it. The helpers build reply JSON with
 * single quotes, write a config.json naming the tab's fragment and its json_parameter, start the
 * activity, then pump the main looper while waiting for one request and its reply. MockWebServer
 * answers in queue order, so each test queues its replies in the order the screen sends its
 * requests. Tests then check the request path or body, the adapter items, row texts, toasts and
 * started intents.
 */
package com.pelbelio.news.mobile.live_xm.new_live;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.*;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelbelio.news.mobile.live_xm.*;
import com.pelbelio.news.mobile.live_xm.pojo.Live2Details;
import com.pelbelio.news.mobile.live_xm.video.pojo.VideoTitle;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.navigation.BottomNavigationActivity;
import com.sobey.tmkit.dev.track2.Tracker;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.MultiTypeAdapter;
import okhttp3.mockwebserver.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

/** The live tab as the navigation screen hosts it, against a MockWebServer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class Live2ListFragmentTest {
    /**
     * One plate (template 11, showTop 1, limit "5") holding lives with status 1, 2 and 3: live 1
     * adds open_countdown, live 2 a share URL and a preview address, and live 3 nothing more. With
     * the plate's title row at position 0, the three cards sit at adapter positions 1 to 3, which
     * the card tests index.
     */
    static final String CARDS = "[" + plate(11, 1, "5", live(1, 1, ",'open_countdown':1") + ","
            + live(2, 2, ",'share_url':'http://h5/2','preview_address':'rtmp://vr/2'") + "," + live(3, 3, "")) + "]";
    /**
     * The json_parameter the tab reads its plate id from; the first test sees it come back as
     * plate_id=1.
     */
    static final String P1 = "{\"plantId\":\"1\"}";
    @Rule
    public final MockWebServer server = new MockWebServer();
    BottomNavigationActivity activity;
    RecyclerView list;

    @Before
    public void setUp() {
        // The rule has already started the server, so url() is valid here, and the base URL must
        // be set before any activity builds its requests.
        TMServerConfig.BASE_URL = server.url("/").toString();
    }

    /**
     * The start time lies far ahead, so a status 1 card shows a countdown counted in days.
     */
    static String live(int id, int status, String more) {
        return "{'id':" + id + ",'name':'直播" + id + "','status':" + status
                + ",'view_count':5,'comment_count':3,'start_time':'2099-01-01 20:00:00'" + more + "}";
    }

    /**
     * The limit is passed as a string so tests can feed values such as "0" or "x" that are not a
     * usable page size.
     */
    static String plate(int id, int showTop, String limit, String lives) {
        return "{'template':{'id':" + id + ",'showTop':" + showTop + ",'name':'板块" + id
                + "','templateConf':{'limit':'" + limit + "'}},'details':[" + lives + "]}";
    }

    /** Queues a reply, its JSON written with ' for ". */
    void reply(String data, int total) {
        // Every reply carries code 200 and the msg 预约成功, which the reservation test later sees as
        // its toast. All single quotes become double quotes, so payloads must not contain an
        // apostrophe.
        server.enqueue(new MockResponse().setBody(("{'code':200,'msg':'预约成功','data':" + data + ",'total':" + total + "}").replace('\'', '"')));
    }

    /** The navigation screen with the live tab as its config lists it; waits for the index. */
    RecordedRequest open(String jsonParameter) throws Exception {
        // Gson writes the parameter as a JSON string, so the config holds the object escaped
        // inside a string; with null the key is left out, which the no-plate test relies on.
        String param = jsonParameter == null ? "" : ",\"json_parameter\":" + new Gson().toJson(jsonParameter);
        // The activity builds its tabs from config.json in the files dir, so the file must exist
        // before setup.
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "config.json").toPath(), ("{\"modules\":[{\"title\":\"直播\",\"fragment\":"
                + "\"com.pelbelio.news.mobile.live_xm.new_live.ui.Live2ListFragment\"" + param + "}]}").getBytes("UTF-8"));
        activity = Robolectric.setupActivity(BottomNavigationActivity.class);
        // Runs the posted fragment work so the tab's view exists before recycle_view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        list = activity.findViewById(R.id.recycle_view);
        return next();
    }

    RecordedRequest next() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // Waits up to 5 s; if no request came it returns null and the caller's getPath fails.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        // The reply is handled off the main thread and then posted back, so this alternates real
        // sleeps with looper time: 12 rounds give 300 ms of wall time and 600 ms of looper time.
        for (int i = 0; i < 12; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return request;
    }

    void openCards() throws Exception {
        reply(CARDS, 0);
        open(P1);
    }

    List<?> items() {
        // Title rows count as items, so sizes here include one per plate that has showTop 1.
        return ((MultiTypeAdapter) list.getAdapter()).getItems();
    }

    View row(int position) {
        // Only laid-out rows have a holder; the class-wide h1200dp height keeps all four rows on
        // screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    View card(int position, int id) {
        return row(position).findViewById(id);
    }

    String text(int position, int id) {
        return ((TextView) card(position, id)).getText().toString();
    }

    /** A finger drag on the refresh layout from y0 to y1. */
    RecordedRequest pull(int y0, int y1) throws Exception {
        View refresh = activity.findViewById(R.id.refreshLayout);
        // Down, move and up share one timestamp and x stays 50; only y changes, so y1 > y0 is a
        // pull down that reloads the index and y1 < y0 a push up that loads the next page.
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, y0}, {MotionEvent.ACTION_MOVE, y1}, {MotionEvent.ACTION_UP, y1}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
        }
        return next();
    }

    RecordedRequest scrollToEnd() throws Exception {
        // Scrolls far past the content so the list reaches its end and the tab asks for the next
        // page.
        list.scrollBy(0, 100000);
        return next();
    }

    @Test
    public void listShowsPlantIdsPlatesWithTitleRows() throws Exception {
        // Plate 12 has showTop 0 and so gets no title row, giving title, live 1 and live 2: three
        // items, with live 2 at position 2.
        reply("[" + plate(11, 1, "5", live(1, 2, "")) + "," + plate(12, 0, "5", live(2, 3, "")) + "]", 0);
        assertEquals("/live/plate_index?plate_id=1", open(P1).getPath());
        assertEquals("板块11", ((VideoTitle) items().get(0)).getName());
        assertEquals(2, ((Live2Details) items().get(2)).getId());
        assertEquals(3, items().size());
    }

    @Test
    public void noPlateIdToastsParameterError() throws Exception {
        reply("[]", 0);
        open(null);
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "h470dp")
    public void loadMoreAppendsLastPlatesPagesUntilPageCount() throws Exception {
        // The short h470dp screen lets a scroll reach the end; load-more follows the last plate,
        // 12, whose limit 2 and two lives make the next request page 2 with page_size 2.
        reply("[" + plate(11, 1, "5", live(1, 2, "")) + "," + plate(12, 0, "2", live(2, 3, "") + "," + live(3, 3, "")) + "]", 0);
        open(P1);
        // total is used as a page count: after page 3 another scroll to the end sends nothing, so
        // the count stays at three requests.
        reply("[" + live(4, 3, "") + "," + live(5, 3, "") + "]", 3);
        assertEquals("/live/plate_more?plate_id=12&page=2&page_size=2", scrollToEnd().getPath());
        // Four items from the index plus two appended lives.
        assertEquals(6, items().size());
        reply("[" + live(6, 3, "") + "]", 3);
        assertTrue(scrollToEnd().getPath().contains("page=3"));
        assertEquals(7, items().size());
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
        // Index, page 2 and page 3; the third scroll sent no request.
        assertEquals(3, server.getRequestCount());
        android.support.v4.app.FragmentManager tabs = activity.getSupportFragmentManager();
        // Hides and shows the tab's fragment, after which the first child of the refresh layout
        // must still be GONE.
        tabs.beginTransaction().hide(tabs.getFragments().get(0)).commitNow();
        tabs.beginTransaction().show(tabs.getFragments().get(0)).commitNow();
        assertEquals(View.GONE, ((ViewGroup) activity.findViewById(R.id.refreshLayout)).getChildAt(0).getVisibility());
    }

    @Test
    @Config(qualifiers = "h470dp")
    public void limitBelowOneGivesTenAndAnEmptyPageIsRetried() throws Exception {
        // Limit "0" becomes a page size of 10; with showTop 0 the plate adds no title, so the
        // index yields two items.
        reply("[" + plate(12, 0, "0", live(1, 3, "") + "," + live(2, 3, "")) + "]", 0);
        open(P1);
        // An empty page leaves the list at two items and the page at 2, so the next upward drag
        // asks for page 2 again.
        reply("[]", 3);
        assertTrue(scrollToEnd().getPath().endsWith("page=2&page_size=10"));
        assertEquals(2, items().size());
        reply("[]", 3);
        assertTrue(pull(400, 100).getPath().endsWith("page=2&page_size=10"));
    }

    @Test
    @Config(qualifiers = "h470dp")
    public void unparseableLimitKeepsThePreviousPageSize() throws Exception {
        String lives = live(1, 3, "") + "," + live(2, 3, "");
        reply("[" + plate(12, 0, "4", lives) + "]", 0);
        open(P1);
        // The reloaded plate carries limit "x"; the page size of 4 from the first load stays in
        // use for the next load-more.
        reply("[" + plate(12, 0, "x", lives) + "]", 0);
        assertTrue(pull(100, 400).getPath().startsWith("/live/plate_index"));
        reply("[]", 3);
        assertTrue(scrollToEnd().getPath().endsWith("page_size=4"));
    }

    @Test
    public void cardsShowTheirStatus() throws Exception {
        // The creator name on each card is read from this app_name preference.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_name", 0).edit().putString("app_name", "茂县融媒").commit();
        openCards();
        // Status 1 shows a reservation button and a day countdown, status 2 shows view and comment
        // counts with its start time, and status 3 shows playback with the start time hidden.
        assertEquals("预约", text(1, R.id.text_state));
        assertEquals(View.VISIBLE, card(1, R.id.tv_reservation).getVisibility());
        assertTrue(text(1, R.id.text_time).contains("天"));
        assertEquals("·  直播中", text(2, R.id.text_state));
        assertEquals("5人观看", text(2, R.id.reservation_num));
        assertEquals("3", text(2, R.id.tv_live_comment));
        assertEquals("2099-01-01 20:00:00开始", text(2, R.id.tv_start_time));
        assertEquals("回放", text(3, R.id.text_state));
        assertEquals(View.GONE, card(3, R.id.tv_start_time).getVisibility());
        assertEquals("直播3", text(3, R.id.tv_live_title));
        assertEquals("茂县融媒", text(3, R.id.creator_name));
        // Binds item 2 (a status 2 live) into row 1's holder, as recycling would; the view count
        // hidden for the status 1 card must then become visible.
        list.getAdapter().onBindViewHolder(list.findViewHolderForAdapterPosition(1), 2);
        assertEquals(View.VISIBLE, card(1, R.id.reservation_num).getVisibility());
    }

    @Test
    public void tapOpensH5PageWithShareUrlElsePlayer() throws Exception {
        openCards();
        // Live 2 has a share_url, so a tap opens LiveH5Activity with that URL and its live id;
        // live 3 has none and opens VideoNewPlayActivity.
        row(2).performClick();
        Intent h5 = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveH5Activity.class.getName(), h5.getComponent().getClassName());
        assertEquals("http://h5/2", h5.getStringExtra("h5_url"));
        assertEquals(2, h5.getIntExtra("live_id", 0));
        row(3).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoNewPlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(3, player.getIntExtra("PARAM_LIVE_ID", 0));
    }

    @Test
    public void shareCompletesThenCountsAndTracksIt() throws Exception {
        openCards();
        // The reply is queued before the platform is picked because the share count request is
        // sent only after sharing completes; item 0 is recorded by the tracker as Wechat.
        card(2, R.id.share_img).performClick();
        reply("1", 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("id=2&field=forward_num", next().getBody().readUtf8());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Tracker.getEvents().toString().contains("platform=Wechat"));
    }

    @Test
    public void vrOpensThePreviewAddressElseToasts() throws Exception {
        openCards();
        // Live 2 has a preview address, so a dialog opens; live 3 has none and gets a toast.
        card(2, R.id.image_vr360).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        card(3, R.id.image_vr360).performClick();
        assertEquals("视频地址为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reserveSignsInFirstThenShowsServersAnswer() throws Exception {
        openCards();
        // With no saved user a tap only starts the login action; once member 7 is saved, the next
        // tap posts live_id and member_id and toasts the reply's msg.
        card(1, R.id.tv_reservation).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getAction().endsWith(".usercenter.login"));
        TMSharedPUtil.saveTMUser(activity, new Gson().fromJson("{member_id:7}", TMUser.class));
        reply("13", 0);
        card(1, R.id.tv_reservation).performClick();
        assertEquals("live_id=1&member_id=7", next().getBody().readUtf8());
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
    }
}
