/*
 * Drives SplashActivity under Robolectric against a MockWebServer that answers by request path, so
 * each test can edit the canned JSON in replies before launching. setUp fills the config,
 * start-page and update replies and writes a domain preference that points at the server. launch
 * builds the activity and polls until either the countdown view is visible or an alert dialog
 * appears, which is when the startup requests and image loads have settled. Tests then check what
 * the activity left in shared preferences, files, static config and UpdateInformation, or which
 * screen it started next.
 */
package com.pelnelix.ventures.qrmkafnvb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.*;
import android.graphics.Bitmap;
import android.os.*;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.navigation.BottomNavigationActivity;
import com.pelnelix.ventures.navigation.bean.UpdateInformation;
import com.pelnelix.ventures.tools.TMSharedP;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;
import com.pelnelix.ventures.usercenter.UserCenterActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.*;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * As a JUnit rule the server is started before each test and shut down after it, so server.url
     * already works inside setUp.
     */
    @Rule
    public final MockWebServer server = new MockWebServer();
    /** Replies by path, with ' for "; a test changes them before the launch. */
    final Map<String, String> replies = new HashMap<>();
    final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // A dispatcher instead of queued responses means request order doesn't matter and each
        // path can be answered any number of times.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                // Any path ending in .png gets a freshly encoded 30x20 bitmap, so image downloads
                // that point back at this server succeed. A path such as /x is not an image and
                // falls through to the 404 branch.
                if (path.endsWith(".png")) {
                    return new MockResponse().setBody(new Buffer().write(png()));
                }
                String body = replies.get(path);
                // Unknown paths get a 404; removing a reply is how a test makes one request fail.
                // Single quotes become double quotes so the JSON can be written inline, which
                // means reply text cannot contain an apostrophe.
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body.replace('\'', '"'));
            }
        });
        // nav_img points back at this server, so the title-bar image download hits the .png branch
        // above.
        replies.put("/app/config", "{'code':200,'APP_NAME':'测试台','nav_img':'" + server.url("/nav.png")
                + "','config':{'themeColor':'00ff00','navBarTextColor':'112233','topStateType':2,"
                + "'isSupportedEncryption':true},'modules':[]}");
        // show_duration 2 is why the countdown shows "2" and why tests idle 3 simulated seconds to
        // get past it.
        replies.put("/app/start", "{'code':200,'data':{'id':9,'app_start_image':'start.png',"
                + "'app_start_title':'广告页','app_start_url':'http://ad.example/x','show_duration':2}}");
        // is_force 1 is expected to give UpdateInformation status 2; the optional-update test
        // replaces it with 0 and expects status 1.
        replies.put("/app/update", "{'code':200,'msg':'新版','data':{'version':5,'is_force':1,"
                + "'update_url':'http://u.example/a.apk','remarks':'说明'}}");
        // With hasUsed false the activity takes this url as TMServerConfig.BASE_URL;
        // serverChoiceFollowsTheDomainPreferences shows that hasUsed true falls back to the
        // shipped domain.
        pointAt("{'hasUsed':false,'url':'" + server.url("/") + "'}");
        // UpdateInformation is a singleton whose status would otherwise carry over between tests,
        // so it is reset to 0 before each test waits for 1 or 2.
        UpdateInformation.getInstance().setStatus(0);
    }

    void pointAt(String domain) {
        // commit writes synchronously, so the value is stored before the activity is built and
        // reads it.
        context.getSharedPreferences("domain", 0).edit().putString("domain", domain.replace('\'', '"')).commit();
    }

    static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Launches the splash and lets the requests and image loads finish. */
    SplashActivity launch() throws Exception {
        SplashActivity activity = start();
        // Polls for at most 100 rounds of 50 ms, about 5 seconds, and returns even if neither
        // condition came true; the test's own assertions then fail.
        await(() -> countdownShown(activity) || ShadowAlertDialog.getLatestDialog() != null);
        return activity;
    }

    static SplashActivity start() {
        // setup() drives the activity through create, start and resume, which starts its network
        // requests.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A phone's looper runs its idle handlers once it drains; Robolectric's needs a message.
        new Handler(Looper.getMainLooper()).post(() -> { });
        return activity;
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each sleep, so an already-true condition costs no
        // waiting.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Idling the main looper after each sleep runs callbacks that network threads posted
            // back to the main thread.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static boolean countdownShown(SplashActivity activity) {
        return activity.findViewById(R.id.ll_count_down).getVisibility() == View.VISIBLE;
    }

    String startedClass(SplashActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Explicit intents give their class name and implicit ones such as the Wi-Fi settings
        // intent give their action; null means no started activity is left. Each call consumes one
        // intent from the shadow's queue.
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    @Test
    public void baseSettingsComeFromTheShippedFile() {
        // These values come from the settings bundled with the app, not from the server.
        assertEquals("http://127.0.0.1:8765/", TMSharedPUtil.getTMBaseConfig(context).getDomain());
        assertEquals("app_config", TMSharedPUtil.getTMBaseConfig(context).getConfigFile());
        assertTrue(TMSharedPUtil.getTMBaseConfigString(context).contains("\"android_track_id\""));
    }

    @Test
    public void serverChoiceFollowsTheDomainPreferences() throws Exception {
        launch();
        assertEquals(server.url("/").toString(), TMServerConfig.BASE_URL);

        pointAt("{'hasUsed':true,'url':'http://other/'}");
        // Only BASE_URL is checked here, so one idle without awaiting the countdown is enough.
        start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://127.0.0.1:8765/", TMServerConfig.BASE_URL);
    }

    @Test
    public void configFileIsSavedWithItsColoursNameAndTitleBar() throws Exception {
        // The expected title-bar bitmap height of 128 below depends on this density qualifier.
        RuntimeEnvironment.setQualifiers("xhdpi");
        SplashActivity activity = launch();
        RecordedRequest request;
        // Startup requests can arrive in any order, so requests are taken until the config one
        // turns up.
        do {
            request = server.takeRequest(1, TimeUnit.SECONDS);
        } while (!request.getPath().equals("/app/config"));
        // The config request posts the config file name from the shipped base settings.
        assertEquals("{\"file_name\":\"app_config\"}", request.getBody().readUtf8());
        assertTrue(new File(activity.getFilesDir(), "config.json").exists());
        assertEquals("#00ff00", TMSharedPUtil.getTMThemeColor(context));
        assertEquals("#112233", TMSharedPUtil.getTMTitleTextColor(context));
        // topStateType 2 gives black status-bar text;
        // noNavImageClearsTheTitleBarAndStillCountsDown shows that 1 gives white.
        assertEquals("#000000", TMSharedPUtil.getTMStatusBarTextColor(context));
        assertEquals(128, TMSharedPUtil.getTMTitleBarColor(context).getHeight());
        assertEquals("测试台", context.getSharedPreferences("app_name", 0).getString("app_name", null));
        assertTrue(TMEncryptBean.encrypt);
    }

    @Test
    public void noNavImageClearsTheTitleBarAndStillCountsDown() throws Exception {
        // The title-bar bitmap is seeded first, so the null read below proves that a config
        // without nav_img removes it.
        TMSharedPUtil.saveTMTitleBarColor(context, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        replies.put("/app/config", "{'config':{'topStateType':1}}");
        SplashActivity activity = launch();
        assertNull(TMSharedPUtil.getTMTitleBarColor(context));
        assertEquals("#ffffff", TMSharedPUtil.getTMStatusBarTextColor(context));
        assertTrue(countdownShown(activity));
    }

    @Test
    public void failedTitleImageOrStartPageStillCountsDown() throws Exception {
        // nav_img points at a non-image path that answers 404, and the start page answers code
        // 500, yet the countdown must still appear.
        replies.put("/app/config", "{'nav_img':'" + server.url("/x") + "','config':{}}");
        replies.put("/app/start", "{'code':500}");
        assertTrue(countdownShown(launch()));
    }

    @Test
    public void startPageImageIsDownloadedAndKept() throws Exception {
        launch();
        // The start image is saved after the countdown may already be showing, so the test waits
        // again for its stored path.
        await(() -> !TMSharedP.getString(context, "tm_sp", "launch_url").isEmpty());
        assertEquals(9, TMSharedP.getInt(context, "tm_sp", "start_id"));
        String path = TMSharedP.getString(context, "tm_sp", "launch_url");
        assertTrue(path, new File(path).exists());
    }

    @Test
    public void startPageCode501SignsOutAndOpensTheUserCentre() throws Exception {
        // Signs in as member 3, so the check below shows the 501 reply removing the stored user.
        context.getSharedPreferences("tm_config", 0).edit().putString("user", "{\"member_id\":3}").commit();
        replies.put("/app/start", "{'code':501,'msg':'过期'}");
        SplashActivity activity = launch();
        assertNull(TMSharedPUtil.getTMUser(context));
        boolean opened = false;
        // Drains every started intent, because other activities may be started before the user
        // centre.
        for (String started; (started = startedClass(activity)) != null; ) {
            opened |= UserCenterActivity.class.getName().equals(started);
        }
        assertTrue(opened);
    }

    @Test
    public void startPageOtherCodeShowsItsMessage() throws Exception {
        replies.put("/app/start", "{'code':400,'msg':'启动页关闭'}");
        launch();
        assertEquals("启动页关闭", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateCheckFillsUpdateInformation() throws Exception {
        launch();
        UpdateInformation info = UpdateInformation.getInstance();
        // The update check can finish after launch returns, hence the extra wait.
        await(() -> info.getStatus() == 2);
        assertEquals(2, info.getStatus());
        assertEquals("新版", info.getTitle());
        assertEquals("说明", info.getContent());
        assertEquals("http://u.example/a.apk", info.getUpdateUrl());
    }

    @Test
    public void updateWithoutForceIsOptional() throws Exception {
        replies.put("/app/update", "{'code':200,'data':{'version':5,'is_force':0,'update_url':'http://u'}}");
        launch();
        await(() -> UpdateInformation.getInstance().getStatus() == 1);
        assertEquals(1, UpdateInformation.getInstance().getStatus());
    }

    @Test
    public void countdownHandsOffToTheNavigationScreen() throws Exception {
        SplashActivity activity = launch();
        assertTrue(countdownShown(activity));
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_second)).getText().toString());
        // Three simulated seconds run the 2-second countdown to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(BottomNavigationActivity.class.getName(), startedClass(activity));
        assertTrue(activity.isFinishing());
        // The domain preference is read with an empty default, so either a removed or an emptied
        // value passes after the hand-off.
        assertEquals("", context.getSharedPreferences("domain", 0).getString("domain", ""));
    }

    @Test
    public void skipOpensTheNavigationScreenAtOnce() throws Exception {
        SplashActivity activity = launch();
        activity.findViewById(R.id.ll_count_down).performClick();
        assertEquals(BottomNavigationActivity.class.getName(), startedClass(activity));
        assertTrue(activity.isFinishing());
        // After skipping, the running countdown must not start the navigation screen a second
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(startedClass(activity));
    }

    @Test
    public void launchImageTapOpensTheAdOnlyWithALink() throws Exception {
        SplashActivity activity = launch();
        activity.findViewById(R.id.second_launcher_iv).performClick();
        Intent ad = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashWebActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("http://ad.example/x", ad.getStringExtra("launchAdvertisingLinksAndroid"));
        assertEquals("广告页", ad.getStringExtra("launchAdvertisingTitleAndroid"));
        // Opening the ad must also stop the countdown, so nothing else starts after it would have
        // ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(startedClass(activity));

        // A start page without app_start_url: tapping the image opens nothing and the splash does
        // not finish.
        replies.put("/app/start", "{'code':200,'data':{'app_start_image':'s.png'}}");
        SplashActivity plain = launch();
        plain.findViewById(R.id.second_launcher_iv).performClick();
        assertFalse(plain.isFinishing());
    }

    @Test
    public void failedRequestOffersTheNetworkSettings() throws Exception {
        // Without a reply the config request gets a 404, which is expected to show the network
        // dialog instead of the countdown.
        replies.remove("/app/config");
        SplashActivity activity = launch();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, startedClass(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logoIsSavedUnderExternalStorage() throws Exception {
        launch();
        SharedPreferences sp = context.getSharedPreferences("local_logo", 0);
        // Only checks that the file named by the local_logo preference exists.
        assertTrue(new File(sp.getString("local_logo", "")).exists());
    }
}
