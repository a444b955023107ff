package com.pelbelio.news.mobile.live_xm.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

/** Small helpers shared by the live_xm screens. */
public class CommonUtils {

    /** Width of the window in pixels. */
    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** dp to px, rounded to the nearest pixel. */
    public static int dip2px(Context context, int dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The count text of a media row. Video (1) and audio (2) pass their duration: whole seconds
     * ("125") become "02:05", any other text is shown as it is. Album (3) passes its item count,
     * shown as "共N集". Other types get an empty text.
     */
    public static String getMediaListType(Context context, String value, int type) {
        if (TextUtils.isEmpty(value)) {
            value = "0";
        }
        if (type == 1 || type == 2) {
            if (TextUtils.isDigitsOnly(value)) {
                long s = Long.parseLong(value);
                return s >= 3600 ? String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                        : String.format("%02d:%02d", s / 60, s % 60);
            }
            return value;
        } else if (type == 3) {
            return "共" + value + "集";
        }
        return "";
    }

    /** 如果未登录，则跳到登录页; null means not signed in. */
    public static TMUser toLogin(Context context) {
        TMUser user = TMSharedPUtil.getTMUser(context);
        if (user == null || user.getMember_id() <= 0) {
            try {
                context.startActivity(new Intent(context.getPackageName() + ".usercenter.login"));
            } catch (Exception e) {
                Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
            }
            return null;
        }
        return user;
    }
}
