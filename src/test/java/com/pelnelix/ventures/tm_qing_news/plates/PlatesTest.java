/*
 * Checks the plate views that CommonUtils.registerPlates attaches to a MultiTypeAdapter, by
 * showing hand-built Plates.Plate items in a fresh RecyclerView and tapping their children. plate
 * builds a plate from a style, a service count and information items through Gson; show rebuilds
 * the list and idles the main looper; open and child read back the url of the intent a tap starts.
 * The matrix tests route RxJava io work onto the calling thread and point TMServerConfig.BASE_URL
 * at a MockWebServer fed with queued replies, so list and follow requests and their toasts resolve
 * in order. tearDown resets the RxJava plugins so later tests get their normal schedulers.
 */
package com.pelnelix.ventures.tm_qing_news.plates;

import static com.pelnelix.ventures.tm_qing_news.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v7.widget.*;
import android.view.*;
import android.widget.*;

import com.google.gson.Gson;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.tm_qing_news.adapter.BannerAdapter;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.*;
import com.pelnelix.ventures.tm_qing_news.ui.NewsWebActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.time.Duration;
import java.util.*;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import me.drakeet.multitype.MultiTypeAdapter;
import okhttp3.mockwebserver.*;

/** Plates as the app lists them: registerPlates on a MultiTypeAdapter in a RecyclerView. */
@RunWith(RobolectricTestRunner.class)
public class PlatesTest {
    /**
     * A field initializer, so JUnit's new instance per test gives each test its own activity.
     */
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    @Rule
    public final MockWebServer server = new MockWebServer();
    RecyclerView list;

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    static Plates.Plate plate(String style, int services, Information... items) {
        // serviceLists starts as an empty list so the loop below can add one service per requested
        // count.
        Plates.Plate p = new Gson().fromJson("{templateConf:{style:'" + style + "'},serviceLists:[]}", Plates.Plate.class);
        for (int i = 0; i < services; i++) {
            p.serviceLists.add(new Gson().fromJson("{url:'http://x/s" + i + "'}", Plates.Service.class));
        }
        p.informationList = Arrays.asList(items);
        return p;
    }

    static Information info(String title, String module) {
        // Title and module are spliced in unquoted; lenient Gson reads bare words as strings and
        // null as JSON null, so info("t1", null) leaves moduleName null.
        return new Gson().fromJson("{informationTitle:" + title + ",url:'http://x/" + title + "',moduleName:" + module + "}", Information.class);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static int vis(View view, int id) {
        return view.findViewById(id).getVisibility();
    }

    static void tap(View cell) {
        // text_attent is the follow button of a matrix cell.
        cell.findViewById(text_attent).performClick();
    }

    static MultiTypeAdapter adapter(Object... plates) {
        MultiTypeAdapter a = new MultiTypeAdapter(Arrays.asList(plates));
        CommonUtils.registerPlates(a);
        return a;
    }

    void show(Object... plates) {
        // A new RecyclerView per call, so rows from an earlier show cannot remain among the
        // children.
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter(plates));
        activity.setContentView(list);
        // Idling runs the work posted by setContentView before the tests read rows with
        // getChildAt.
        idle();
    }

    /** Taps view; gives the url opened. */
    String open(View view) {
        view.performClick();
        return shadowOf(activity).getNextStartedActivity().getStringExtra(NewsWebActivity.URL);
    }

    /** Child i of view id in row r. */
    View child(int r, int id, int i) {
        // r is a laid-out child index, which equals the adapter position only while every plate
        // fits on screen.
        return ((ViewGroup) list.getChildAt(r).findViewById(id)).getChildAt(i);
    }

    @Test
    public void platesAndBannerPagesShowAndOpenTheirLinks() {
        show(plate("news_service", 5), plate("roll_up_down", 0, info("t1", null)), plate("news_express", 0, info("t2", null)));
        // A news_service plate with 5 services: its third child opens the url of service s2.
        assertEquals("http://x/s2", open(child(0, plate_list, 2)));
        assertEquals("http://x/t1", open(child(1, plate_flipper, 0)));
        assertEquals("http://x/t2", open(child(2, plate_list, 0)));
        Information advert = info("ad", null);
        advert.isAdv = 1;
        advert.advertisResps = Arrays.asList(new Gson().fromJson("{name:'N',external_url:'http://x/ext'}", AdvertisResp.class));
        show(plate("news_banner", 0, info("t1", "video"), advert), plate("news_banner3", 0, info("t3", null)));
        // The video module adds a prefix to the banner page title.
        assertEquals("[视频]t1", text(child(0, plate_banner, 0), banner_title_text));
        assertEquals("http://x/t1", open(child(0, plate_banner, 0)));
        assertEquals("广告N", text(child(0, plate_banner, 1), banner_title_text));
        assertEquals("http://x/ext", open(child(0, plate_banner, 1)));
        // In news_banner3 the page title is hidden and the first item's title shows in
        // plate_banner_title instead.
        assertEquals(View.GONE, vis(child(1, plate_banner, 0), banner_title_text));
        assertEquals("t3", text(list.getChildAt(1), plate_banner_title));
        show(plate("news_service7", 3));
        // news_service7 with 3 services shows exactly 3 children.
        assertEquals(3, ((ViewGroup) list.getChildAt(0).findViewById(plate_list)).getChildCount());
    }

    @Test
    public void linkerPicksByStyleAndCount() {
        // style, item count, ViewType
        String[] cases = {"news_banner 0 0", "news_banner2 0 1", "news_service 4 2", "news_service2 5 3",
                "news_express 0 4", "news_banner3 0 5", "news_service5 9 6", "news_service7 5 7", "news_service7 4 8",
                "news_service6 0 9", "sliding_banner 0 10", "roll_up_down 0 11", "recommend_matrix 0 12", "other 0 0", " 0 0"};
        List<Object> plates = new ArrayList<>();
        MultiTypeAdapter adapter = adapter();
        // The adapter keeps this same list object, so each plate added below is visible to
        // getItemViewType without setting items again.
        adapter.setItems(plates);
        for (String c : cases) {
            String[] p = c.split(" ");
            plates.add(plate(p[0], Integer.parseInt(p[1])));
            assertEquals(c, p[2], "" + adapter.getItemViewType(plates.size() - 1));
        }
    }

    static String time(long offset) {
        // Formats the shifted time as date and time ("%tF %<tT"), with %< reusing the same
        // argument for the second field.
        return String.format("%tF %<tT", System.currentTimeMillis() + offset);
    }

    View page(BannerAdapter banner, Information information) {
        return banner.getItemView(new FrameLayout(activity), information, 0);
    }

    @Test
    public void bannerBranches() {
        BannerAdapter banner = new BannerAdapter(activity, 0);
        Information live = info("live", "fslive");
        LiveModuleInfo times = live.moduleInfo = new LiveModuleInfo();
        // One hour ahead is expected to show the coming-soon state; after one tick the countdown
        // text starts at 00:59:5, since 3600 s minus about one second gives 00:59:58 or 00:59:59.
        times.startTime = time(3_600_000);
        View soon = page(banner, live);
        activity.setContentView(soon);
        assertEquals("即将直播", text(soon, live_state));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(text(soon, live_down_time).startsWith("距开播 00:59:5"));
        // Replaces the first page so the next pages are built while it is detached.
        activity.setContentView(new View(activity));
        // Started a minute ago and ending in a minute is expected to show the live state.
        times.startTime = time(-60_000);
        times.endTime = time(60_000);
        assertEquals("直播中", text(page(banner, live), live_state));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, vis(soon, live_down_time));
        assertEquals(0xFF46BDF3, ((GradientDrawable) soon.findViewById(live_state).getBackground()).getColor().getDefaultColor());
        times.endTime = time(-1000);
        assertEquals("已结束", text(page(banner, live), live_state));
        // A BannerAdapter made with 2 scales its pages to 0.9 vertically, unlike the one made with
        // 0.
        assertEquals(0.9f, page(new BannerAdapter(activity, 2), live).getScaleY(), 0.001);
        Information advert = info("ad", null);
        advert.isAdv = 1;
        // An advert with no advertisResps shows an empty title and starts nothing when tapped.
        View empty = page(banner, advert);
        assertEquals("", text(empty, banner_title_text));
        empty.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        banner.setItems(Arrays.asList(live, advert));
        // The same two items in another order need no update, while a shorter list does.
        assertFalse(banner.needUpdate(Arrays.asList(advert, live)));
        assertTrue(banner.needUpdate(Arrays.asList(live)));
    }

    static String matrix(int id, int follow) {
        // scan_num is ten times the id, so matrix m2 shows 20.
        return "{'matrix_id':" + id + ",'matrix_name':'m" + id + "','scan_num':" + id * 10 + ",'follow':" + follow + "}";
    }

    /** Shows matrices m1 (followed), m2, m3; replies follow in turn. */
    void grid(int scan, String... replies) throws Exception {
        // Trampoline runs io work on the calling thread, so each request completes inside the tap
        // or show that caused it.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // The first reply is always replaced by the matrix list, so callers pass null in that
        // slot; m1 starts followed and m2, m3 don't.
        replies[0] = "200,'data':[" + matrix(1, 1) + "," + matrix(2, 0) + "," + matrix(3, 0) + "]";
        for (String reply : replies) {
            // Each reply is wrapped as {'code':...} with quotes swapped, so callers write only the
            // code and what follows it.
            server.enqueue(new MockResponse().setBody(("{'code':" + reply + "}").replace('\'', '"')));
        }
        TMServerConfig.BASE_URL = server.url("/").toString();
        // 1 shows the scan counts; followBranches sets 0 and expects linear_scan to be hidden.
        ServerConfig.showScanNum = scan;
        show(plate("recommend_matrix", 0));
        // Consumes the list request, so a test's next takeRequest returns its first follow
        // request.
        server.takeRequest();
        idle();
    }

    String cell(int i) {
        // Joins the matrix name and the follow button text for one cell.
        return text(child(0, plate_list, i), text_from) + " " + text(child(0, plate_list, i), text_attent);
    }

    void signIn() {
        TMSharedPUtil.saveTMUser(activity, new Gson().fromJson("{member_id:7}", TMUser.class));
    }

    @Test
    public void matrixCellsShowAndFollow() throws Exception {
        signIn();
        grid(1, null, "200,'msg':'关注成功','data':" + matrix(2, 1));
        View m2 = child(0, plate_list, 1);
        assertEquals("m1 已关注", cell(0));
        assertEquals("m2 关注 20", cell(1) + " " + text(m2, scan_num));
        tap(m2);
        // The body carries the cell's current state: m2 is not followed and sends follow=0, while
        // followed m1 in followBranches sends follow=1.
        assertEquals("matrix_id=2&user_id=7&follow=0", server.takeRequest().getBody().readUtf8());
        // The followed marker shows straight after the tap, before the reply is handled on the
        // main looper.
        assertEquals(View.VISIBLE, vis(m2, add_attentioned));
        idle();
        assertEquals("关注成功", getTextOfLatestToast());
        // After a successful follow m2 moves to the end: m3 takes position 1 and m2 shows as
        // followed at position 2.
        assertEquals("m3 关注", cell(1));
        assertEquals("m2 已关注", cell(2));
        m2.findViewById(matrix_head).performClick();
        assertEquals("跳转失败", getTextOfLatestToast());
    }

    @Test
    public void followBranches() throws Exception {
        grid(0, null, "200,'msg':'ok'", "500,'msg':'失败了'");
        View m1 = child(0, plate_list, 0), m3 = child(0, plate_list, 2);
        assertEquals(View.GONE, vis(m1, linear_scan));
        tap(m1);
        // While signed out, tapping follow starts the login action instead of sending a request.
        assertEquals(activity.getPackageName() + ".usercenter.login", shadowOf(activity).getNextStartedActivity().getAction());
        signIn();
        tap(m1);
        assertEquals("matrix_id=1&user_id=7&follow=1", server.takeRequest().getBody().readUtf8());
        idle();
        assertEquals("m1 关注", cell(0));
        tap(m3);
        idle();
        assertEquals("失败了", getTextOfLatestToast());
        // A code 500 reply shows its message as a toast and leaves the followed marker hidden.
        assertEquals(View.GONE, vis(m3, add_attentioned));
    }
}
