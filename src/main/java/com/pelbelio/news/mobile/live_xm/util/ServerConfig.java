package com.pelbelio.news.mobile.live_xm.util;

import android.content.Context;

import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

/** What the video requests send about the user. */
public class ServerConfig {

    /** The signed-in member's id, or 0 when no one is signed in. */
    public static Integer getUserId(Context context) {
        TMUser user = TMSharedPUtil.getTMUser(context);
        return user == null ? 0 : user.getMember_id();
    }
}
