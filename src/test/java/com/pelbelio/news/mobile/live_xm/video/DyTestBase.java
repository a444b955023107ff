package com.pelbelio.news.mobile.live_xm.video;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.player.FcDyPlayer;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Replies by path (a key "path|part" wins where the query has part); helpers to start and wait. */
@RunWith(RobolectricTestRunner.class)
public abstract class DyTestBase {
    final MockWebServer server = new MockWebServer();
    final Map<String, String> replies = new ConcurrentHashMap<>();
    final List<String> requests = new CopyOnWriteArrayList<>();
    ActivityController<VideoDyItemActivity> controller;

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                String path = r.getPath().substring(1);
                requests.add(path + " " + r.getBody().readUtf8());
                String key = path.replaceAll("\\?.*", "");
                String part = replies.keySet().stream().filter(k -> k.startsWith(key + "|") && path.contains(k.substring(key.length() + 1)))
                        .findFirst().orElse(key);
                return new MockResponse().setBody(replies.getOrDefault(part, "{\"code\":200,\"data\":{}}"));
            }
        });
        server.start();
        TMServerConfig.BASE_URL = server.url("/").toString();
    }

    @After
    public void stopServer() throws Exception {
        if (controller != null) {
            controller.destroy();
        }
        server.shutdown();
    }

    static String video(int id, int plateId, int matrixId, int comments) {
        return "{\"video_id\":" + id + ",\"plate_id\":" + plateId + ",\"plate_video_id\":" + (id + 1000)
                + ",\"matrix_id\":" + matrixId + ",\"comment_num\":" + comments + ",\"thumbs_up_num\":3}";
    }

    static void signIn(int memberId) {
        TMSharedPUtil.saveTMUser(RuntimeEnvironment.getApplication(), new Gson().fromJson("{\"member_id\":" + memberId + "}", TMUser.class));
    }

    VideoDyItemActivity start(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), VideoDyItemActivity.class);
        controller = Robolectric.buildActivity(VideoDyItemActivity.class, intent).setup();
        return controller.get();
    }

    static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Moves the main looper on until the condition holds (replies come on other threads). */
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** The requests so far that start with the path (and query); each "path?query form". */
    List<String> seen(String path) {
        return requests.stream().filter(r -> r.startsWith(path)).collect(Collectors.toList());
    }

    String last(String path) {
        List<String> found = seen(path);
        return found.get(found.size() - 1);
    }

    static View page(VideoDyItemActivity a, int position) {
        return ((RecyclerView) a.findViewById(R.id.recycler_dy)).getLayoutManager().findViewByPosition(position);
    }

    static boolean playing(VideoDyItemActivity a, int position) {
        View page = page(a, position);
        return page != null && ((FcDyPlayer) page.findViewById(R.id.fc_dy_player)).getCurrentState() == FcDyPlayer.CURRENT_STATE_PLAYING;
    }
}
