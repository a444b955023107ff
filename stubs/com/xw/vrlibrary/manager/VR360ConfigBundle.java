package com.xw.vrlibrary.manager;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the VR 360 viewer library (com.xw.vrlibrary), which no registry serves: a plain
 * viewer that opens full screen over the caller and names the file it plays.
 */
public class VR360ConfigBundle {
    private String filePath;

    public static VR360ConfigBundle newInstance() {
        return new VR360ConfigBundle();
    }

    public VR360ConfigBundle setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    /** Opens the viewer on the given screen. */
    public void startEmbeddedActivity(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText("VR 360\n" + filePath);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        dialog.show();
    }
}
