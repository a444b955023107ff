package com.pelbelio.news.mobile.live_xm.video;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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

import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Replies by request path from a MockWebServer; helpers to start the screen and wait. */
@RunWith(RobolectricTestRunner.class)
public abstract class DyTestBase {
    final MockWebServer server = new MockWebServer();
    final Map<String, String> replies = new ConcurrentHashMap<>();
    final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                requests.add(r);
                // The longest key whose '|'-separated parts all occur in the path and query.
                String key = replies.keySet().stream().filter(k -> Arrays.stream(k.split("\\|")).allMatch(r.getPath()::contains))
                        .max(Comparator.comparingInt(String::length)).orElse(null);
                return new MockResponse().setBody(key != null ? replies.get(key) : "{\"code\":200,\"msg\":\"ok\",\"data\":{}}");
            }
        });
        server.start();
        TMServerConfig.BASE_URL = server.url("/").toString();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    static String video(int id, int plateId, int matrixId, int comments) {
        return "{\"video_id\":" + id + ",\"plate_id\":" + plateId + ",\"plate_video_id\":" + (id + 1000)
                + ",\"matrix_id\":" + matrixId + ",\"comment_num\":" + comments + ",\"thumbs_up_num\":3,\"video_title\":\"v" + id + "\"}";
    }

    static void signIn(int memberId) {
        TMSharedPUtil.saveTMUser(RuntimeEnvironment.getApplication(),
                new Gson().fromJson("{\"member_id\":" + memberId + "}", TMUser.class));
    }

    VideoDyItemActivity start(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), VideoDyItemActivity.class);
        return Robolectric.buildActivity(VideoDyItemActivity.class, intent).setup().get();
    }

    /** Idles the main looper until the condition holds (replies come on other threads). */
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** The requests seen so far to the path, with their query or form. */
    long count(String path) {
        return requests.stream().filter(r -> r.getPath().startsWith("/" + path)).count();
    }

    String last(String path) {
        String found = null;
        for (RecordedRequest r : requests) {
            if (r.getPath().startsWith("/" + path)) {
                found = r.getPath() + " " + r.getBody().clone().readUtf8();
            }
        }
        return found;
    }

    static View page(VideoDyItemActivity a, int position) {
        RecyclerView recycler = a.findViewById(R.id.recycler_dy);
        return recycler.getLayoutManager().findViewByPosition(position);
    }

    static boolean playing(VideoDyItemActivity a, int position) {
        View page = page(a, position);
        return page != null && ((FcDyPlayer) page.findViewById(R.id.fc_dy_player)).getCurrentState() == FcDyPlayer.CURRENT_STATE_PLAYING;
    }
}
