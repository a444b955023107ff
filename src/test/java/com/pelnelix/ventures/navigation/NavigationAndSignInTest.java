/*
 * Three Robolectric checks on the app shell: the tab screen built from a saved config.json with a
 * forced update showing, the sign-in screen against a MockWebServer, and the splash ad page
 * handing over to the navigation screen. TabFragment is an empty fragment the config names, so
 * tabs load without real content.
 */
package com.pelnelix.ventures.navigation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.*;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.navigation.bean.UpdateInformation;
import com.pelnelix.ventures.qrmkafnvb.SplashWebActivity;
import com.pelnelix.ventures.tools.TMLoginManager;
import com.pelnelix.ventures.usercenter.UserCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;

import okhttp3.mockwebserver.*;

@RunWith(RobolectricTestRunner.class)
public class NavigationAndSignInTest {

    /** A tab's fragment. */
    public static class TabFragment extends Fragment {
    }

    @Test
    public void tabsComeFromTheSavedConfigAndAForcedUpdateCannotBeDismissed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (FileOutputStream out = context.openFileOutput("config.json", Context.MODE_PRIVATE)) {
            // The first module's json_parameter is an escaped JSON string, and the first tab's
            // arguments must carry it unchanged.
            out.write(("{\"modules\":[{\"title\":\"直播\",\"fragment\":\"" + TabFragment.class.getName()
                    + "\",\"json_parameter\":\"{\\\"plantId\\\":\\\"1\\\"}\"},{\"title\":\"新闻\",\"fragment\":\""
                    + TabFragment.class.getName() + "\"}]}").getBytes("UTF-8"));
        }
        // Status 2 with an update URL makes the update dialog forced; UpdateInformation is a
        // shared singleton, which is why the status is set back to 0 at the end.
        UpdateInformation.getInstance().setStatus(2);
        UpdateInformation.getInstance().setUpdateUrl("http://u.example/a.apk");
        // TopNavigationActivity is used through its BottomNavigationActivity type.
        BottomNavigationActivity activity = Robolectric.buildActivity(TopNavigationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The content root's first child is the tab bar.
        LinearLayout root = (LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        TabLayout tabs = (TabLayout) root.getChildAt(0);
        assertEquals(2, tabs.getTabCount());
        assertEquals("新闻", tabs.getTabAt(1).getText());
        Fragment first = activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals("{\"plantId\":\"1\"}", first.getArguments().getString("json_parameter"));
        // Only the first tab's fragment is shown; the second is added hidden.
        assertTrue(!first.isHidden() && activity.getSupportFragmentManager().getFragments().get(1).isHidden());

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog cannot be cancelled; its positive button opens the APK URL and finishes the
        // activity.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://u.example/a.apk", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
        UpdateInformation.getInstance().setStatus(0);
    }

    @Test
    public void signInSavesTheMemberAndTellsTheListeners() throws Exception {
        // Created by hand rather than as a rule, so it is shut down at the end.
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":{\"member_id\":7,\"nickname\":\"张三\"}}"));
        TMServerConfig.BASE_URL = server.url("/").toString();
        // An array so the anonymous listener can set the flag.
        boolean[] told = new boolean[1];
        TMLoginManager.registerLoginChangeListener(new TMLoginManager.OnLoginListener() {
            @Override
            public void onLogin() {
                told[0] = true;
            }

            @Override
            public void onLogout() {
            }
        });
        UserCenterActivity activity = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(3).performClick();
        assertEquals("/user/login", server.takeRequest().getPath());
        // Waits up to 100 rounds of 50 ms for the listener, since the reply is handled off the
        // main thread.
        for (int i = 0; i < 100 && !told[0]; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(7, TMSharedPUtil.getTMUser(activity).getMember_id());
        assertTrue(told[0] && activity.isFinishing());
        server.shutdown();
    }

    @Test
    public void leavingTheAdPageOpensTheNavigationScreen() {
        // The extras give the ad link and its title, which becomes the activity title; pressing
        // back must start BottomNavigationActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashWebActivity.class)
                .putExtra("launchAdvertisingLinksAndroid", "http://ad.example/x")
                .putExtra("launchAdvertisingTitleAndroid", "广告页");
        SplashWebActivity activity = Robolectric.buildActivity(SplashWebActivity.class, intent).setup().get();
        assertEquals("广告页", activity.getTitle());
        activity.onBackPressed();
        assertEquals(BottomNavigationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
