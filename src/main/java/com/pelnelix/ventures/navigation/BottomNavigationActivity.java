/*
 * Builds a tab screen from the "modules" array in config.json under the app's files directory.
 * Each module's class is instantiated as a fragment and given its json_parameter string as an
 * argument. It is added hidden to one container and paired with a tab in order of addition.
 * Selecting a tab shows the matching fragment and hides the rest. After setup, the update dialog
 * appears when UpdateInformation holds status 1 or 2, and a forced update ends the app's
 * activities whichever button is pressed.
 */
package com.pelnelix.ventures.navigation;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.navigation.bean.UpdateInformation;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * The navigation screen: one tab a module of the "modules" list in the config.json the splash
 * saved (title, fragment class name, json_parameter). It shows the update dialog when the
 * splash's update check found one.
 */
public class BottomNavigationActivity extends AppCompatActivity {
    protected TabLayout tabLayout;
    /**
     * Fragments in the order their tabs were added; a tab's position indexes this list.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout container = new FrameLayout(this);
        // The generated id gives the fragment transactions a container to add into.
        container.setId(View.generateViewId());
        tabLayout = new TabLayout(this);
        // Width matches the parent and height is 0 with weight 1, so the container takes all the
        // space the tabs leave.
        root.addView(container, new LinearLayout.LayoutParams(-1, 0, 1f));
        // The container is child 0, so index 0 puts the tabs above it and 1 puts them below.
        root.addView(tabLayout, isTop() ? 0 : 1, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);

        for (JsonElement element : readModules()) {
            JsonObject module = element.getAsJsonObject();
            // An exception for one module is printed and the loop goes on with the next.
            try {
                Fragment fragment = (Fragment) Class.forName(module.get("fragment").getAsString()).newInstance();
                Bundle args = new Bundle();
                if (module.has("json_parameter")) {
                    args.putString("json_parameter", module.get("json_parameter").getAsString());
                }
                fragment.setArguments(args);
                fragments.add(fragment);
                tabLayout.addTab(tabLayout.newTab().setText(module.get("title").getAsString()));
                // commitNow adds and hides the fragment at once, so every fragment is in place
                // before showTab's transaction runs.
                getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).hide(fragment).commitNow();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Attached after the tabs exist; the first fragment is then shown directly below.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        if (!fragments.isEmpty()) {
            showTab(0);
        }
        showUpdate();
    }

    /** Whether the tabs stand above the content. */
    protected boolean isTop() {
        return false;
    }

    /**
     * A read or parse failure, a missing file, or no "modules" key gives an empty array, so the
     * screen has no tabs.
     */
    private JsonArray readModules() {
        File file = new File(getFilesDir(), "config.json");
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            JsonObject config = new Gson().fromJson(reader, JsonObject.class);
            if (config != null && config.has("modules")) {
                return config.getAsJsonArray("modules");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JsonArray();
    }

    /**
     * One transaction shows the fragment at position and hides every other one; a position out of
     * range hides them all.
     */
    private void showTab(int position) {
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == position) {
                transaction.show(fragments.get(i));
            } else {
                transaction.hide(fragments.get(i));
            }
        }
        transaction.commit();
    }

    private void showUpdate() {
        final UpdateInformation info = UpdateInformation.getInstance();
        // Any status other than 1 or 2, including the default 0, shows nothing.
        if (info.getStatus() != 1 && info.getStatus() != 2) {
            return;
        }
        boolean isForce = info.getStatus() == 2;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(TextUtils.isEmpty(info.getTitle()) ? "发现新版本" : info.getTitle());
        String message = isForce ? "需要更新才能使用本软件" : "新版本更新";
        builder.setMessage(TextUtils.isEmpty(info.getContent()) ? message : message + "\n" + info.getContent());
        // A forced dialog can't be dismissed with back or a tap outside.
        builder.setCancelable(!isForce);
        builder.setPositiveButton("前往更新", (dialog, which) -> {
            try {
                // A null or unhandled update URL throws here; it is printed and the forced exit
                // below still runs.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getUpdateUrl())));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isForce) {
                finishAffinity();
            }
        });
        builder.setNegativeButton("暂不更新", (dialog, which) -> {
            dialog.dismiss();
            if (isForce) {
                finishAffinity();
            }
        });
        builder.show();
    }
}
