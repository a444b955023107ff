package com.pelnelix.ventures.tools;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

public class TMStatusBarUtil {

    /**
     * Lets the content draw under a transparent status bar. With useSavedTextColor the bar's text
     * follows the status-bar text colour the splash saved: "#000000" gives dark text.
     */
    public static void translucentStatusBar(Activity activity, boolean useSavedTextColor) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (useSavedTextColor && "#000000".equals(TMSharedPUtil.getTMStatusBarTextColor(activity))) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
