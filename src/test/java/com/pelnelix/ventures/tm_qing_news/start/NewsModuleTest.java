/*
 * Checks the news module startup through NewsUtils.initModule, the comment list adapter, and
 * CommonUtils' title-bar, colour and login helpers under Robolectric. setUp sets the static
 * sIsInit guard back to false, sends RxJava io work through the trampoline scheduler and points
 * TMServerConfig.BASE_URL at a MockWebServer, so each init call makes fresh requests. init queues
 * an empty reply for the count request and a settings reply whose recommend_scan_num_show value
 * the test chooses. The comment tests bind CommentsAdapter into a shared RecyclerView with
 * listeners that log into calls, then read each row's like count, like icon and delete view.
 */
package com.pelnelix.ventures.tm_qing_news.start;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.content.res.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.os.Looper;
import android.support.v7.widget.*;
import android.view.*;
import android.widget.*;

import com.google.gson.Gson;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.devkit.TmDevkit;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.CommentsAdapter;
import com.pelnelix.ventures.tm_qing_news.common.*;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.Comment;
import com.sobey.tmkit.dev.track2.Tracker;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.lang.reflect.Field;
import java.util.*;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.mockwebserver.*;

@RunWith(RobolectricTestRunner.class)
public class NewsModuleTest {
    @Rule
    public final MockWebServer server = new MockWebServer();
    final Activity activity = Robolectric.setupActivity(Activity.class);
    final Context app = activity.getApplication();
    final RecyclerView list = new RecyclerView(activity);
    final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // initModule runs once: clear its guard
        Field f = NewsUtils.class.getDeclaredField("sIsInit");
        f.setAccessible(true);
        // The field is static, so null is passed as the target object.
        f.set(null, false);
        // requests run on this thread; replies go to the main looper
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        TMServerConfig.BASE_URL = server.url("/").toString();
        // 5 is a known starting value, so a setting that cannot be parsed is seen to leave it
        // unchanged.
        ServerConfig.showScanNum = 5;
        Tracker.init(null, "old");
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    void init(Context context, String scanNum) {
        // Replies are served in queue order: the first answers the count request, the second the
        // setting request.
        server.enqueue(new MockResponse().setBody("{}"));
        server.enqueue(new MockResponse().setBody(("{'data':[{'key':'a','value':'7'},{'key':'recommend_scan_num_show','value':'"
                + scanNum + "'}]}").replace('\'', '"')));
        NewsUtils.initModule(context);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initModuleStartsAll() throws Exception {
        signIn();
        init(app, "1");
        assertSame(app, TmDevkit.getContext());
        RecordedRequest r = server.takeRequest();
        // The count request posts the app's package name and the signed-in member_id 7.
        assertEquals("/news/count app=com.pelnelix.ventures.qrmkafnvb&member_id=7", r.getPath() + " " + r.getBody().readUtf8());
        // The track id comes from the context's assets; missingTrackId swaps in the system assets
        // and gets null.
        assertEquals("tm-track-1 7", Tracker.getTrackId() + " " + Tracker.getUserId());
        assertEquals("/news/setting", server.takeRequest().getPath());
        // The setting value "1" replaces the starting 5.
        assertEquals(1, ServerConfig.showScanNum);
    }

    @Test
    public void nonNumericSettingThenSecondInitSendsNothing() {
        init(app, "yes");
        assertEquals(5, ServerConfig.showScanNum);
        init(app, "0");
        // The first init leaves the guard set, so the second sends nothing and the count stays at
        // its 2 requests.
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void missingTrackId() {
        init(new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                // The system assets lack the app's own asset files.
                return Resources.getSystem().getAssets();
            }
        }, "0");
        assertNull(Tracker.getTrackId());
    }

    Comment comment(int memberId, int likeId) {
        // likeCount 4 and childCount 3 are what rows show as the like count and the reply count.
        return new Gson().fromJson("{nickname:'张三',content:'好[微笑]',commentTime:'12-17',childCount:3,likeCount:4,memberId:"
                + memberId + ",likeId:" + likeId + "}", Comment.class);
    }

    CommentsAdapter show(CommentsAdapter adapter, Comment... comments) {
        // Listeners log the position or the nickname, so calls records which callback fired, in
        // order.
        adapter.setLikeClickListener((v, c, p) -> calls.add("like " + p));
        adapter.setReplyClickListener((v, c, p) -> calls.add("reply " + c.nickname));
        adapter.setDeleteCommentListener((v, c, p) -> calls.add("delete " + p));
        // false replaces the data; matrixDeleteAndAppend shows true appending, so one comment plus
        // two gives 3.
        adapter.setData(Arrays.asList(comments), false);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // measure(0, 0) passes UNSPECIFIED specs; the fixed layout then places the rows for
        // getChildAt.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return adapter;
    }

    TextView text(int row, int id) {
        return list.getChildAt(row).findViewById(id);
    }

    String row(int row) {
        TextView like = text(row, R.id.star_num);
        // A row counts as red when its like drawable was created from the red like icon.
        boolean red = shadowOf(like.getCompoundDrawables()[0]).getCreatedFromResId() == R.mipmap.tm_qing_news_comment_like_red;
        return like.getText() + (red ? " red" : " plain") + (text(row, R.id.delet).isShown() ? " delete" : "");
    }

    void signIn() {
        TMSharedPUtil.saveTMUser(app, new Gson().fromJson("{member_id:7}", TMUser.class));
    }

    @Test
    public void commentRowsSignedOutThenIn() {
        // Adapter mode 0 hides the reply count; mode 1 below shows it.
        show(new CommentsAdapter(0), comment(7, 0));
        assertFalse(text(0, R.id.reply_num).isShown());
        // While signed out the count stays at 4 plain, yet the like listener is still called with
        // position 0.
        text(0, R.id.star_num).performClick();
        assertEquals("4 plain", row(0));
        assertEquals("[like 0]", calls.toString());
        calls.clear();
        signIn();
        // Signed in as member 7: row 0 is their own comment and shows delete, while row 1 with a
        // likeId shows its like in red.
        show(new CommentsAdapter(1), comment(7, 0), comment(8, 9));
        ImageView head = list.getChildAt(0).findViewById(R.id.ivm_head);
        assertEquals(R.mipmap.tm_qing_news_default_head, shadowOf(head.getDrawable()).getCreatedFromResId());
        String shown = "";
        for (int id : new int[]{R.id.name, R.id.content, R.id.date, R.id.reply_num}) {
            shown += text(0, id).getText() + " ";
        }
        assertEquals("张三 好[微笑] 12-17 回复3 ", shown);
        assertEquals("4 plain delete|4 red", row(0) + "|" + row(1));
        for (int id : new int[]{R.id.star_num, R.id.reply_num, R.id.delet}) {
            text(0, id).performClick();
        }
        text(1, R.id.star_num).performClick();
        // Liking row 0 raises 4 to 5 and turns it red; tapping row 1's red like lowers 4 to 3 and
        // turns it plain.
        assertEquals("5 red delete|3 plain", row(0) + "|" + row(1));
        assertEquals("[like 0, reply 张三, delete 0, like 1]", calls.toString());
    }

    @Test
    public void matrixDeleteAndAppend() {
        CommentsAdapter adapter = new CommentsAdapter(0);
        // With matrixComeIn 5 and matrixId 6 no delete shows for member 8's comment; after
        // matrixId becomes 5 it does.
        adapter.setMatrixComeIn(5);
        adapter.setMatrixId(6);
        show(adapter, comment(8, 0));
        assertEquals("4 plain", row(0));
        adapter.setMatrixId(5);
        show(adapter, comment(8, 0));
        assertEquals("4 plain delete", row(0));
        adapter.setData(Arrays.asList(comment(8, 0), comment(9, 0)), true);
        assertEquals(3, adapter.getItemCount());
        // null data empties the adapter rather than failing.
        adapter.setData(null, false);
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void titleBar() {
        TMSharedPUtil.saveTMThemeColor(activity, "#d32f2f");
        View bar = new View(activity);
        bar.setLayoutParams(new ViewGroup.LayoutParams(-1, 10));
        CommonUtils.initTitleBar(activity, bar);
        // The status bar is made transparent, and the bar grows to the status-bar height plus 48
        // dp.
        assertEquals(0, activity.getWindow().getStatusBarColor());
        assertEquals((int) CommonUtils.getStatusBarHeight(activity) + CommonUtils.dip2px(activity, 48), bar.getLayoutParams().height);
        assertEquals(0xffd32f2f, ((ColorDrawable) bar.getBackground()).getColor());
        // A saved title-bar bitmap takes precedence over the theme colour.
        TMSharedPUtil.saveTMTitleBarColor(activity, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        CommonUtils.initTitleBar(activity, bar);
        assertTrue(bar.getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void titleTextColour() {
        TMSharedPUtil.saveTMTitleTextColor(activity, "#123456");
        TextView text = new TextView(activity);
        ImageView image = new ImageView(activity);
        CommonUtils.setTitleColor(text);
        CommonUtils.setImageColor(image);
        CommonUtils.setBgDrawableColor(list);
        CommonUtils.setViewBgDrawableColor(text);
        assertEquals(0xff123456, text.getCurrentTextColor());
        assertEquals(new PorterDuffColorFilter(0xff123456, PorterDuff.Mode.SRC_ATOP), image.getColorFilter());
        // setBgDrawableColor gives a rounded background with a 14 dp corner radius.
        assertEquals(CommonUtils.dip2px(activity, 14), ((GradientDrawable) list.getBackground()).getCornerRadius(), 0);
        assertEquals(0xff123456, ((GradientDrawable) text.getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void toLogin() {
        // Signed out, toLogin returns null and starts the login action; signed in, it returns the
        // user and starts nothing.
        assertNull(CommonUtils.toLogin(activity));
        assertEquals(activity.getPackageName() + ".usercenter.login", shadowOf(activity).getNextStartedActivity().getAction());
        signIn();
        assertEquals(7, CommonUtils.toLogin(activity).getMember_id());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
