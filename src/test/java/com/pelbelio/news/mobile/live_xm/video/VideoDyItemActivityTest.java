/*
 * Runs VideoDyItemActivity, a pager of video pages, under Robolectric against a MockWebServer
 * whose dispatcher answers by path from the replies map and logs every request as "path?query
 * body". Tests fill replies, start the activity with an intent selecting either a live list (a
 * "date" list or a platId) or short videos (cls, type, id and page), then call until to pump the
 * main looper until a page plays or a request appears, since replies arrive on other threads. seen
 * and last search the request log; post and close drive the comment entry screens and hand their
 * results back to the pager.
 */
package com.pelbelio.news.mobile.live_xm.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.google.gson.Gson;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.player.FcDyPlayer;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.tools.TMLoginManager;
import com.sobey.tmkit.dev.track2.Tracker;

import org.greenrobot.eventbus.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.*;

@RunWith(RobolectricTestRunner.class)
public class VideoDyItemActivityTest {
    static final String LOGIN = "com.pelnelix.ventures.qrmkafnvb.usercenter.login";
    @Rule
    public final MockWebServer server = new MockWebServer();
    /** Replies by path, with ' for ". */
    final Map<String, String> replies = new ConcurrentHashMap<>();
    /**
     * Written on the server's thread and read by the test thread, hence a copy-on-write list.
     */
    final List<String> requests = new CopyOnWriteArrayList<>();
    ActivityController<VideoDyItemActivity> controller;
    /**
     * Set by onLikes when the activity posts its like counts on EventBus.
     */
    Map<?, ?> posted;

    @Before
    public void setUp() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                // The leading slash is dropped so keys read like "video/comments".
                String path = r.getPath().substring(1);
                // The form body is read once here; seen matches log entries such as "live/inc
                // id=12&field=scan_num".
                requests.add(path + " " + r.getBody().readUtf8());
                // For "video/comments?video_id=22&page=2" the key is "video/comments", and the
                // reply under "video/comments|page=2" is chosen over it.
                String key = path.replaceAll("\\?.*", "");
                // A key "path|part" wins where the query holds part.
                String part = replies.keySet().stream().filter(k -> k.startsWith(key + "|") && path.contains(k.split("\\|")[1])).findFirst().orElse(key);
                // Paths with no reply get code 200 and an empty data object.
                return new MockResponse().setBody(replies.getOrDefault(part, "{'code':200,'data':{}}").replace('\'', '"'));
            }
        });
        TMServerConfig.BASE_URL = server.url("/").toString();
    }

    @After
    public void tearDown() {
        // Every test starts an activity through start, so controller is set by now.
        controller.destroy();
    }

    static String video(int id, int plateId, int matrixId, int comments) {
        // plate_video_id is id + 1000, so video 12 is 1012 in the praise requests.
        return "{'video_id':" + id + ",'plate_id':" + plateId + ",'plate_video_id':" + (id + 1000)
                + ",'matrix_id':" + matrixId + ",'comment_num':" + comments + "}";
    }

    /**
     * All comments belong to video 22; child_count is the reply count shown as "N回复".
     */
    static String comment(int id, int member, int replies) {
        return "{'comment_id':" + id + ",'video_id':22,'member_id':" + member + ",'child_count':" + replies + "}";
    }

    static void signIn(int memberId) {
        TMSharedPUtil.saveTMUser(RuntimeEnvironment.getApplication(), new Gson().fromJson("{member_id:" + memberId + "}", TMUser.class));
    }

    /**
     * playing is the adapter position that must reach the playing state before the activity is
     * returned.
     */
    VideoDyItemActivity start(Intent intent, int playing) throws Exception {
        intent.setClass(RuntimeEnvironment.getApplication(), VideoDyItemActivity.class);
        controller = Robolectric.buildActivity(VideoDyItemActivity.class, intent).setup();
        until(() -> playing(controller.get(), playing));
        return controller.get();
    }

    /** Live videos 11 to 13 of plate 5, opened at 12. */
    VideoDyItemActivity openLive() throws Exception {
        // The pager gets these three videos directly and opens at 12, position 1; the next-page
        // request later names plate 5 from the videos rather than the platId extra 9.
        ArrayList<VideoItem> date = new ArrayList<>();
        for (int id = 11; id <= 13; id++) {
            date.add(new Gson().fromJson(video(id, 5, 1, 0), VideoItem.class));
        }
        return start(new Intent().putExtra("platId", 9).putExtra("indexId", 12).putParcelableArrayListExtra("date", date), 1);
    }

    /** Short videos of matrix 4, opened at 22. */
    VideoDyItemActivity openShort() throws Exception {
        // The plain keys answer the first list call (videos 21 and 22, with 22 holding 5 comments)
        // and every comments call not matched by a "|page" key.
        replies.put("short_video/list", "{'data':[" + video(21, 0, 4, 0) + "," + video(22, 0, 4, 5) + "]}");
        replies.put("video/comments", "{'data':[" + comment(1, 7, 2) + "," + comment(2, 8, 0) + "]}");
        VideoDyItemActivity a = start(new Intent().putExtra("cls", 1).putExtra("type", 1).putExtra("id", 4).putExtra("page", 2).putExtra("indexId", 22), 1);
        RecyclerView list = a.findViewById(R.id.recycler_dy);
        until(() -> list.getAdapter().getItemCount() == 3); // page 2 is in, less video 22
        return a;
    }

    RecyclerView sheet(VideoDyItemActivity a) throws Exception {
        // Tapping the comment count on page 1 (video 22) opens the comment sheet; it waits for the
        // two comments of the default reply.
        click(page(a, 1), R.id.text_comment);
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.comm_recycler);
        until(() -> rows.getChildCount() == 2);
        return rows;
    }

    static Activity post(Activity a, Class<? extends Activity> type, String... texts) throws Exception {
        // Builds the activity the pager started for result and sends each text, waiting for a new
        // toast after each send, since sending reports by toast.
        Activity box = Robolectric.buildActivity(type, shadowOf(a).getNextStartedActivityForResult().intent).setup().get();
        for (String text : texts) {
            ((EditText) box.findViewById(R.id.edit_comment)).setText(text);
            int toasts = ShadowToast.shownToastCount();
            click(box.getWindow().getDecorView(), R.id.text_send);
            until(() -> ShadowToast.shownToastCount() > toasts);
        }
        return box;
    }

    static void close(Activity a, Activity box) {
        box.finish();
        // Delivers the box's result to the pager as the framework would after finish, so the
        // counts can update.
        shadowOf(a).receiveResult(box.getIntent(), shadowOf(box).getResultCode(), shadowOf(box).getResultIntent());
    }

    static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View parent, int id) {
        return "" + ((TextView) parent.findViewById(id)).getText();
    }

    /** Replies come on other threads. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds of 10 ms real and 20 ms looper time, about 3 s of wall time, before
        // failing with "timed out".
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Requests ("path?query form") that start so. */
    List<String> seen(String start) {
        return requests.stream().filter(r -> r.startsWith(start)).collect(Collectors.toList());
    }

    String last(String start) {
        // The latest matching request; fails with an index error if none was made.
        return seen(start).get(seen(start).size() - 1);
    }

    static View page(VideoDyItemActivity a, int position) {
        // Null when that position is not laid out.
        return ((RecyclerView) a.findViewById(R.id.recycler_dy)).getLayoutManager().findViewByPosition(position);
    }

    static boolean playing(VideoDyItemActivity a, int position) {
        View page = page(a, position);
        return page != null && ((FcDyPlayer) page.findViewById(R.id.fc_dy_player)).getCurrentState() == FcDyPlayer.CURRENT_STATE_PLAYING;
    }

    @Test
    public void livePagesOnFromClickedVideoToLastPage() throws Exception {
        // totalPage 2 means page 2 is the last, so the list grows from 3 to 5 and no page 3 is
        // requested.
        replies.put("live_video/list", "{'data':{'totalPage':2,'list':[" + video(14, 5, 1, 0) + "," + video(15, 5, 1, 0) + "]}}");
        VideoDyItemActivity a = openLive();
        // Opening counts one view of video 12.
        until(() -> seen("live/inc id=12&field=scan_num").size() == 1);
        RecyclerView recycler = a.findViewById(R.id.recycler_dy);
        recycler.smoothScrollToPosition(2);
        until(() -> playing(a, 2) && recycler.getAdapter().getItemCount() == 5);
        assertEquals(1, seen("live_video/list?plate_id=5&index=2&page_size=10").size());
        // Leaving video 12 logs a stop event carrying its id.
        assertTrue(Tracker.getEvents().stream().anyMatch(e -> "stop".equals(e.get("event")) && "12".equals(e.get("id"))));
        recycler.smoothScrollToPosition(4);
        until(() -> playing(a, 4));
        recycler.smoothScrollToPosition(3);
        until(() -> playing(a, 3) && !playing(a, 4));
        // Scrolling back needs no fetch, so the list call stays at one.
        assertEquals(1, seen("live_video/list").size());
    }

    @Test
    public void clickedVideoNotInListShowsFirstPage() throws Exception {
        replies.put("live_video/list", "{'data':{'totalPage':1,'list':[" + video(14, 5, 1, 0) + "]}}");
        // Video 99 is not on the first page, so a toast reports it and position 0 must start
        // playing.
        start(new Intent().putExtra("platId", 5).putExtra("indexId", 99), 0);
        assertEquals("该视频已被删除或已下架", ShadowToast.getTextOfLatestToast());
        assertEquals(1, seen("live_video/list?plate_id=5&index=1").size());
    }

    @Test
    public void shortListOpensAtClickedVideoLaterPagesDropIt() throws Exception {
        // Page 2 repeats video 22; the three items openShort waits for mean 21 and 22 plus 23,
        // with the repeat dropped.
        replies.put("short_video/list|page=2", "{'data':[" + video(22, 0, 4, 0) + "," + video(23, 0, 4, 0) + "]}");
        openShort();
        until(() -> seen("short_video/scan video_id=22").size() == 1);
        // The first call asks for page 1 around video 22 with page_size 20 and member_id 0 when no
        // one is signed in.
        assertEquals(1, seen("short_video/list?cls=1&type=1&id=4&member_id=0&index_video_id=22&page=1&page_size=20").size());
    }

    @Test
    public void commentsRepliesAndNewComment() throws Exception {
        signIn(7);
        VideoDyItemActivity a = openShort();
        RecyclerView rows = sheet(a);
        // The count header lives two levels above the rows, in the sheet.
        View sheet = (View) rows.getParent().getParent();
        assertEquals("5条评论", text(sheet, R.id.text_comm_num));
        replies.put("video/comments|page=2", "{'data':[" + comment(3, 8, 0) + "]}");
        View pull = sheet.findViewById(R.id.btm_refresh);
        // Two upward drags on the sheet's refresh view: each must send its page exactly once, and
        // page 2 adds comment 3.
        for (String page : new String[]{"page=2", "page=3"}) {
            for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
                pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 50, e[1], 0));
            }
            until(() -> seen("video/comments?video_id=22&pid=0&member_id=7&" + page).size() == 1 && rows.getChildCount() > 2);
        }

        replies.put("video/comment/add", "{'code':200,'msg':'ok'}");
        // Tapping comment 1 (member 7, 2 replies) opens the reply screen, where two replies are
        // sent with pid=1.
        rows.getChildAt(0).performClick();
        Activity box = post(a, SecondaryCommActivity.class, "好", "好");
        assertTrue(last("video/comment/add").contains("video_id=22&pid=1&member_id=7"));
        RecyclerView list = box.findViewById(R.id.reply_recycler);
        // The second reply row is refused for lack of permission, while deleting the first
        // succeeds and the request names comment_id=1.
        click(list.getChildAt(1), R.id.text_delete);
        assertEquals("没有删除该评论的权限", ShadowToast.getTextOfLatestToast());
        click(list.getChildAt(0), R.id.text_delete);
        until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(last("video/comment/delete").endsWith("comment_id=1"));
        close(a, box);
        // Five comments plus two replies less one deletion give 6; comment 1's replies go from 2
        // to 3.
        assertEquals("6条评论", text(sheet, R.id.text_comm_num));
        until(() -> text(rows.getChildAt(0), R.id.text_replies).equals("3回复"));

        click(sheet, R.id.linear_bottom);
        close(a, post(a, VideoDYinDialog.class, "赞"));
        // The bottom bar adds one top-level comment, and the page's comment button shows the same
        // count.
        assertEquals("7条评论", text(sheet, R.id.text_comm_num));
        assertEquals("7", text(page(a, 1), R.id.text_comment));
    }

    @Test
    public void deleteNeedsSignInAndAuthorOrVideosMatrix() throws Exception {
        VideoDyItemActivity a = openShort();
        RecyclerView rows = sheet(a);
        // Without a saved user, delete only opens login; once member 7 is in, comment 2 by member
        // 8 is refused and comment 1 by member 7 is deleted.
        click(rows.getChildAt(0), R.id.text_delete);
        assertEquals(LOGIN, shadowOf(a).getNextStartedActivity().getAction());
        signIn(7);
        click(rows.getChildAt(1), R.id.text_delete);
        assertEquals("没有删除该评论的权限", ShadowToast.getTextOfLatestToast());
        click(rows.getChildAt(0), R.id.text_delete);
        until(() -> text((View) rows.getParent().getParent(), R.id.text_comm_num).equals("2条评论"));
        assertTrue(last("video/comment/delete").endsWith("comment_id=1"));
    }

    @Test
    public void praiseFollowsServerAndPausePostsCounts() throws Exception {
        signIn(7);
        // The praise reply sets the shown like count to 4.
        replies.put("live_video/praise", "{'code':200,'data':{'thumbs_up_num':4}}");
        VideoDyItemActivity a = openLive();
        click(page(a, 1), R.id.check_praise);
        until(() -> text(page(a, 1), R.id.text_like_num).equals("4"));
        // Praise is sent for plate_video_id 1012, video 12 on page 1.
        assertTrue(last("live_video/praise").endsWith("plate_video_id=1012&member_id=7&praise=1"));
        // This object is registered only around pause, so onLikes sees just the counts the pause
        // posts.
        EventBus.getDefault().register(this);
        controller.pause();
        EventBus.getDefault().unregister(this);
        assertEquals(Collections.singletonMap(1012, 4), posted);
    }

    @Subscribe
    public void onLikes(Map<Integer, Integer> likes) {
        posted = likes;
    }

    @Test
    public void followNeedsSignInAndMarksMatrixsVideos() throws Exception {
        VideoDyItemActivity a = openShort();
        // Follow without a user only opens login; after sign-in it follows matrix 4, and video 21,
        // also in matrix 4, then shows the followed icon.
        click(page(a, 1), R.id.image_attention);
        assertEquals(LOGIN, shadowOf(a).getNextStartedActivity().getAction());
        signIn(7);
        replies.put("matrix/follow", "{'code':200,'msg':'关注成功'}");
        click(page(a, 1), R.id.image_attention);
        until(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(last("matrix/follow").endsWith("matrix_id=4&member_id=7"));
        ((RecyclerView) a.findViewById(R.id.recycler_dy)).smoothScrollToPosition(0);
        until(() -> playing(a, 0));
        ImageView follow = page(a, 0).findViewById(R.id.image_attention);
        assertEquals(R.drawable.dy_followed, shadowOf(follow.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void signInReloadsMatrixIdAndBackCloses() throws Exception {
        VideoDyItemActivity a = openShort();
        signIn(7);
        // The login notice makes the pager fetch matrix/mine for the new member.
        TMLoginManager.notifyLogin();
        until(() -> seen("matrix/mine?member_id=7").size() == 1);
        click(a.getWindow().getDecorView(), R.id.image_back);
        assertTrue(a.isFinishing());
    }
}
