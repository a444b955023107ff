package com.pelbelio.news.mobile.live_xm.video.utils;

import android.content.Context;

import com.pelbelio.news.mobile.live_xm.new_live.viewbinder.Live2BigBinder;
import com.pelbelio.news.mobile.live_xm.pojo.Live2Details;
import com.pelbelio.news.mobile.live_xm.video.pojo.VideoTitle;
import com.pelbelio.news.mobile.live_xm.video.viewbinder.VideoTitleBinder;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.TmDevkit;
import com.sobey.tmkit.dev.track2.Tracker;

import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

/** The video and live module's list registrations and its tracking (through Tracker). */
public class VideoUtils {

    /** Keeps the context for the module and gives the tracker the signed-in member. */
    public static void initModule(Context context) {
        TmDevkit.init(context);
        TMUser user = TMSharedPUtil.getTMUser(context);
        Tracker.setUserId(user == null ? null : String.valueOf(user.getMember_id()));
    }

    public static void registerLive(MultiTypeAdapter adapter) {
        adapter.register(Live2Details.class, new Live2BigBinder());
    }

    public static void registerTitle(MultiTypeAdapter adapter) {
        adapter.register(VideoTitle.class, new VideoTitleBinder());
    }

    /** An item shown in a list. */
    public static void trackShow(int id, String module) {
        track("show", id, module, "uuid", null);
    }

    /** An item shared to the named platform. */
    public static void share(int id, String platformName, String module) {
        track("share", id, module, "platform", platformName);
    }

    /** An item's details shown; uuid ties the events of one viewing together. */
    public static void trackShowDetails(int id, String module, String uuid) {
        track("show_details", id, module, "uuid", uuid);
    }

    public static void disDetails(int id, String module, String uuid) {
        track("close_details", id, module, "uuid", uuid);
    }

    public static void playVideo(int id, String module, String uuid) {
        track("play", id, module, "uuid", uuid);
    }

    public static void stopVideo(int id, String module, String uuid) {
        track("stop", id, module, "uuid", uuid);
    }

    private static void track(String event, int id, String module, String key, String value) {
        Map<String, String> fields = new HashMap<>();
        fields.put("id", String.valueOf(id));
        fields.put("module", module);
        if (value != null) {
            fields.put(key, value);
        }
        Tracker.track(event, fields);
    }
}
