/*
 * Sets up the news module once per process. It initializes the devkit, uploads counts, reads a
 * tracking id from the stored base config JSON, starts the Tracker and sets the tracked user. It
 * then requests server settings in the background and copies the scan-count flag into
 * ServerConfig. The static sIsInit flag makes later calls to initModule do nothing.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sobey.tmkit.dev.track2.Tracker;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.TmDevkit;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.network.Api;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class NewsUtils {

  private static final String TRACK_ID_NAME = "android_track_id";
  /**
   * Becomes true only after every setup step has run, so calls made before that point repeat the
   * setup.
   */
  private static boolean sIsInit = false;

  public static void initModule(Context context) {
    if (!sIsInit) {
      TmDevkit.init(context);
      CountUtils.upload(context);
      String trackId = null;
      try {
        String config = TMSharedPUtil.getTMBaseConfigString(context);
        // If the stored config cannot be parsed or lacks the key, trackId stays null and
        // Tracker.init is still called with null.
        JsonObject jsonObject = new Gson().fromJson(config, JsonObject.class);
        if (jsonObject.has(TRACK_ID_NAME)) {
          trackId = jsonObject.get(TRACK_ID_NAME).getAsString();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      Tracker.init(context, trackId);
      Track.setUser(context);
      // The flag is set before the settings request, so a failed network call does not cause the
      // module to initialize again.
      sIsInit = true;
      getConfig();
    }
  }

  public static void getConfig() {
    // The request runs on the io scheduler and the result is handled on the main thread. The first
    // entry whose key is "recommend_scan_num_show" sets showScanNum. If no entry matches, the
    // value stays unchanged, and errors are only printed.
    Api.getInstance().service.getSetting()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(matrixConfig -> {
          for (int i=0; i<matrixConfig.getData().size(); i++) {
            if ("recommend_scan_num_show".equals(matrixConfig.getData().get(i).getKey())) {
              ServerConfig.showScanNum = Integer.parseInt(matrixConfig.getData().get(i).getValue());
              break;
            }
          }
        }, throwable -> {
          throwable.printStackTrace();
        });
  }

}
