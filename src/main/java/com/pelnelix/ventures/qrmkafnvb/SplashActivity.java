/*
 * A splash screen that, once the main thread has drawn and gone idle, picks the server base URL
 * and the SSL settings, and then sends three requests: the config file, the start-image config and
 * a client update check. The config reply, the start-config reply and the title-bar image load
 * each set one readiness flag. checkLoaded starts the countdown only when all three flags are
 * true. The countdown ends, or the skip button is tapped, and the screen opens a navigation
 * activity, clears the "domain" preferences and finishes. A failed request shows a network dialog,
 * and the update check only fills the UpdateInformation singleton.
 */
package com.pelnelix.ventures.qrmkafnvb;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.bean.TMBaseConfig;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMConstant;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.inf.SSLHelper;
import com.pelnelix.ventures.navigation.BottomNavigationActivity;
import com.pelnelix.ventures.navigation.TopNavigationActivity;
import com.pelnelix.ventures.navigation.bean.UpdateInformation;
import com.pelnelix.ventures.qrmkafnvb.server.OkHttpTest;
import com.pelnelix.ventures.qrmkafnvb.server.TMAppAjaxModel;
import com.pelnelix.ventures.qrmkafnvb.server.impl.TMAppAjaxModelImpl;
import com.pelnelix.ventures.tools.TMAndroid;
import com.pelnelix.ventures.tools.TMSharedP;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;
import com.pelnelix.ventures.usercenter.UserCenterActivity;
import com.pelnelix.ventures.widget.CountDownProgressView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SplashActivity extends AppCompatActivity {
    private Context mContext;
    //是否已使用过
    private boolean hasUsed;
    /**
     * Log tag used by the start-config callback.
     */
    private static final String TAG = "LauncherActivity";
    /**
     * Chooses TopNavigationActivity when true and BottomNavigationActivity when false, both when
     * the countdown ends and when the skip button is tapped. Nothing in this class sets it to
     * true.
     */
    private boolean isTop = false;
    /**
     * Set after the first network dialog is shown. getConfig and getStartConfig can both fail, and
     * this flag keeps it to one dialog per activity instance.
     */
    private boolean isShowErrorDialog = false;
    /**
     * Stays empty unless the start config sends app_start_url. While it is empty, tapping the
     * start image does nothing.
     */
    private String launchAdvertisingLinksAndroid="";
    /**
     * Default title passed to SplashWebActivity. It is replaced only when the start config has a
     * non-null app_start_title.
     */
    private String launchAdvertisingTitleAndroid = "茂县";
    /**
     * Set once the config request has replied. It is one of the three flags that checkLoaded
     * needs.
     */
    private boolean isLoaded = false;
    /**
     * Set once a start-config reply that carries a "code" field has been handled.
     */
    private boolean isLoadedStartConfig = false;
    /**
     * Set when the nav_img load succeeds, when it fails, or when the config has no nav_img at all.
     */
    private boolean isLoadedTitleImage = false;
    /**
     * Countdown length in seconds. It defaults to 3 and is replaced by the server's show_duration.
     */
    private int advDuration = 3;
    /**
     * Filled by checkClientUpdate and read when the update dialog builds its browser intent.
     */
    private String update_url = "";
    private boolean isForce = false;

    private CountDownProgressView mCountDownProgressView;
    private TextView tvSecond;
    private LinearLayout ll_count_down;
    private AlertDialog updateDialog;
    /**
     * Local version code. The update check compares it against the server's version.
     */
    private int version = 0;
    /**
     * Local file path of the start image downloaded on an earlier launch. If it is non-empty, that
     * image is shown at once.
     */
    private String launchUrl = "";
    private ImageView mSecondLauncherIv;

    /**
     * Keys in the "tm_sp" store: the last start-config id sent back to the server, and the saved
     * path of the downloaded start image.
     */
    private static final String SPF_START_ID = "start_id";
    private static final String SPF_LAUNCH_URL = "launch_url";

    /**
     * Held in a field so the same target object receives the nav_img load result.
     */
    private ImageLoadTarget mImageLoadTarget;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        mContext = this;
        // Puts the logo resource id into a static field on TMConstant for other screens to read.
        TMConstant.logo = R.mipmap.ic_logo;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            // 去掉顶部系统窗口内边距，让内容延伸到透明状态栏下
            decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    // Default inset handling runs first. Then only the top inset is replaced with
                    // 0 and left, right and bottom are kept. For example, insets of (0, 72, 0, 96)
                    // become (0, 0, 0, 96).
                    WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
                    return defaultInsets.replaceSystemWindowInsets(defaultInsets.getSystemWindowInsetLeft(), 0,
                            defaultInsets.getSystemWindowInsetRight(), defaultInsets.getSystemWindowInsetBottom());
                }
            });
            // Starts a new insets pass now, so the listener takes effect without waiting for the
            // next layout change.
            ViewCompat.requestApplyInsets(decorView);
            window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        }

        mCountDownProgressView = findViewById(R.id.countdownProgressView);
        mSecondLauncherIv = findViewById(R.id.second_launcher_iv);
        Log.i("xxx","0");

        /**
         * 数据和静态资源的加载放在界面绘制执行完毕之后
         */
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            // queueIdle runs on the main thread once its message queue is empty, so this loading
            // starts after the first frame is drawn.
            @Override
            public boolean queueIdle() {
                //在这里执行加载
                TMBaseConfig tmBaseConfig = TMSharedPUtil.getTMBaseConfig(SplashActivity.this);
                // With no base config, no request is sent. None of the three flags is then set,
                // and the countdown never starts.
                if(tmBaseConfig!=null) {
                    try {
//                        如果没用过 第一次过来就显示配置文件中的默认域名
                        SharedPreferences domain = mContext.getSharedPreferences("domain", Context.MODE_PRIVATE);
                        // An empty result means nothing was stored, so the domain from the base
                        // config is used.
                        String s = domain.getString("domain", "");
                        if(s.equals("")){
                            TMServerConfig.BASE_URL =tmBaseConfig.getDomain();
                            Log.i("xxx","1");
                        }else{
//                            否则显示之前储存的域名
                            Log.i("xxx","2");
                            Log.i("xxx",s);
                            // The stored value is JSON with "hasUsed" and "url". If hasUsed is
                            // missing or true, the config domain is used. If it is false, the
                            // stored url becomes BASE_URL. Malformed JSON or a missing url goes to
                            // the catch below.
                            JsonObject jsonObject = new Gson().fromJson(s, JsonObject.class);
                            if(jsonObject.get("hasUsed")!=null){
                                if(jsonObject.get("hasUsed").getAsBoolean()){
                                    TMServerConfig.BASE_URL =tmBaseConfig.getDomain();
                                    Log.i("xxx","4");
                                }else{
                                    TMServerConfig.BASE_URL = jsonObject.get("url").getAsString();
                                    hasUsed = false;
                                    Log.i("xxx","3");
                                }
                            }else{
                                TMServerConfig.BASE_URL =tmBaseConfig.getDomain();
                                Log.i("xxx","4");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any parsing failure falls back to the domain from the base config.
                        TMServerConfig.BASE_URL =tmBaseConfig.getDomain();
                        Log.i("xxx","5");
                    }
                    // The SSL flag and keystore password are set before any of the three requests
                    // below is sent.
                    SSLHelper.needSSL=tmBaseConfig.isNeedSSL();
                    SSLHelper.KEY_STORE_PASSWORD=tmBaseConfig.getSslPassword();
                    if(SSLHelper.needSSL){
                        // Replaces Glide's loader for GlideUrl streams with an OkHttp loader built
                        // from OkHttpTest's client. Every later image load in this class then goes
                        // through that client.
                        Glide.get(getApplicationContext()).getRegistry().replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(OkHttpTest.getOkHttpClient(getApplicationContext())));
                    }
                    // The three requests are sent back to back. Their replies can arrive in any
                    // order, which is why checkLoaded waits for all the flags.
                    getConfig(tmBaseConfig.getConfigFile());
                    getStartConfig();
                    checkClientUpdate();
                }

                // Returning false removes this idle handler, so the loading runs only once.
                return false;
            }
        });

        mSecondLauncherIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!launchAdvertisingLinksAndroid.isEmpty()){
                    // The countdown view and the timer are stopped first. Without this, onFinish
                    // could still start a navigation activity after the ad page opens.
                    mCountDownProgressView.stop();
                    if(timer != null){
                        timer.cancel();
                    }
                    Intent intent = new Intent(SplashActivity.this, SplashWebActivity.class);
                    intent.putExtra("launchAdvertisingLinksAndroid",launchAdvertisingLinksAndroid);
                    intent.putExtra("launchAdvertisingTitleAndroid",launchAdvertisingTitleAndroid);
                    startActivity(intent);
                    finish();
                }
            }
        });
        ll_count_down = findViewById(R.id.ll_count_down);
        tvSecond = findViewById(R.id.tv_second);
        // Runs on the main thread during onCreate and writes the logo file on every launch.
        saveLogo();

    }

    /**
     * Decodes the launcher logo resource and hands the bitmap to saveImageToGallery.
     */
    private void saveLogo() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo);
        saveImageToGallery(this, bitmap);
    }

    private void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "local_logo");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        File file = new File(appDir, "ic_logo.jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // JPEG at quality 100. Each launch overwrites the earlier ic_logo.jpg.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // On failure the method returns before the preferences step. The saved path then keeps
            // any earlier value or stays unset.
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // The absolute path is saved under the "local_logo" key. commit writes synchronously, so
        // the value is on disk before the method returns.
        SharedPreferences sp = getSharedPreferences("local_logo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("local_logo", file.getAbsolutePath());
        edit.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The update dialog is dismissed so it does not outlive the activity. The timer is
        // cancelled so onFinish cannot start navigation after destroy.
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
        if(timer!=null)
        timer.cancel();
    }

    /**
     * Shared by the countdown, the ad tap, the skip button and onDestroy. It stays null until
     * showCountDownProgressView runs.
     */
    CountDownTimer timer;
    private void showCountDownProgressView() {
       // The extra 300 ms makes the first tick show the full seconds. For example, advDuration 3
       // gives 3300 ms, the first tick reads 3300/1000 = 3, and the next ones read 2 and 1.
       // Without the extra time, the first tick at about 2999 ms would read 2.
       timer = new CountDownTimer((advDuration*1000)+300, 1000) {
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so a tick with less than one second left shows 0.
                final long second = millisUntilFinished / 1000;
                if(second==0){
                    tvSecond.setText("0");
                }else {
                    tvSecond.setText(second+"");
                }

            }

            // Sets the label to 0, opens the chosen navigation activity, clears the "domain"
            // preferences and finishes.
            public void onFinish() {
                tvSecond.setText("0");
                if(isTop){
                    startActivity(new Intent(SplashActivity.this,TopNavigationActivity.class));
                }else {
                    startActivity(new Intent(SplashActivity.this,BottomNavigationActivity.class));
                }
                hasUsed = true;
                SharedPreferences domain = mContext.getSharedPreferences("domain", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = domain.edit();
                Log.i("xxx","6");
                // clear removes every key in the "domain" file, including any stored url. The next
                // launch then uses the domain from the base config.
                edit.clear();
                edit.commit();
                finish();
            }
        }.start();
        // The skip button only appears once all three loads are done and the countdown has
        // started.
        ll_count_down.setVisibility(View.VISIBLE);
        ll_count_down.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View view) {
                                  // Skipping does the same work as onFinish, then cancels the
                                  // timer so onFinish does not open a second navigation activity.
                                  if(isTop){
                                      startActivity(new Intent(SplashActivity.this,TopNavigationActivity.class));
                                  }else {
                                      startActivity(new Intent(SplashActivity.this,BottomNavigationActivity.class));
                                  }
                                  hasUsed = true;
                                  SharedPreferences domain = mContext.getSharedPreferences("domain", Context.MODE_PRIVATE);
                                  Log.i("xxx","6");
                                  SharedPreferences.Editor edit = domain.edit();
                                  edit.clear();
                                  edit.commit();
                                  if(timer!=null){
                                      timer.cancel();
                                  }

                                  finish();
                              }
                          });

    }

    /**
     * Sends the config file name as a JSON "file_name" parameter. The reply is saved as
     * config.json in the app's files folder and then parsed for the title-bar image, colours,
     * encryption flag and app name.
     */
    private void getConfig(String configfile) {
        JsonObject param = new JsonObject();
        param.addProperty("file_name", configfile);
        TMAppAjaxModelImpl.getInstance(this).getConfig(param.toString(), new RxStringCallback() {
            @Override
            public void onNext(Object tag, String json) {
                // The old config.json is deleted before the reply is written in its place.
                File targetFile = new File(getFilesDir(),"config.json");
                if(targetFile.exists()){
                    targetFile.delete();
                }

                try {
                    // MODE_PRIVATE writes a new file that only this app can read. The raw reply
                    // bytes are stored unchanged.
                    FileOutputStream outputStream = openFileOutput("config.json", MODE_PRIVATE);
                    outputStream.write(json.getBytes());
                    outputStream.close();
                    JsonObject jsonObject = new Gson().fromJson(json, JsonObject.class);
                    // Any exception in parsing, including a missing "config" object, goes to the
                    // catch. The catch shows the network dialog through onError, and isLoaded is
                    // still set afterwards.
                    JsonObject config = jsonObject.getAsJsonObject("config");
                    // If there is no "nav_img", the title-bar colour is saved as null and the
                    // image flag is set here. Otherwise ImageLoadTarget sets it when the load ends.
                    if(jsonObject.has("nav_img")){
                        String imgUrl = jsonObject.get("nav_img").getAsString();

                        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                        // The Glide target is sized to the screen width by ceil(density × 68) px.
                        // For example, density 3 gives 204 px. onResourceReady later rescales the
                        // bitmap to 64 dp.
                        mImageLoadTarget = new ImageLoadTarget(displayMetrics.widthPixels,
                                (int)Math.ceil(displayMetrics.density * 68f));
                        Glide.with(mContext).load(imgUrl).into(mImageLoadTarget);
                    } else {
                        TMSharedPUtil.saveTMTitleBarColor(mContext, null);
                        isLoadedTitleImage = true;
                    }
                    if (config.has("themeColor")) {
                        // The server sends colours without a leading '#'. For example, "ff0000" is
                        // saved as "#ff0000".
                        String themeColor = "#" + config.get("themeColor").getAsString();
                        TMSharedPUtil.saveTMThemeColor(SplashActivity.this, themeColor);
                        Log.i("colorconfig", "themeColor: " + themeColor);
                    }
                    if (config.has("navBarTextColor")) {
                        String textColor = "#" + config.get("navBarTextColor").getAsString();
                        TMSharedPUtil.saveTMTitleTextColor(SplashActivity.this, textColor);
                        Log.i("colorconfig", "navBarTextColor: " + textColor);
                    }

                    if (config.has("topStateType")) {
                        int topStateType = config.get("topStateType").getAsInt();
                        // A topStateType of 2 saves black status-bar text, and any other value
                        // saves white.
                        if (topStateType == 2) {/** 沉浸式状态颜色：2 为深色文字 */
                            TMSharedPUtil.saveTMStatusBarTextColor(SplashActivity.this, "#000000");
                        } else {
                            TMSharedPUtil.saveTMStatusBarTextColor(SplashActivity.this, "#ffffff");
                        }

                        Log.i("topStateType", "topStateType: " + topStateType);
                    }

                    if (config.has("isSupportedEncryption")) {
                        // Sets the static encryption switch on TMEncryptBean from the config.
                        TMEncryptBean.encrypt = config.get("isSupportedEncryption").getAsBoolean();
                    }

                    // 保存APP名称到本地
                    SharedPreferences sharedPreferences = getSharedPreferences("app_name", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    if (jsonObject.has("APP_NAME")) {
                        String appName = jsonObject.get("APP_NAME").getAsString();
                        if (!TextUtils.isEmpty(appName)) {
                            editor.putString("app_name", appName);
                            // 打印APP名称到logcat
                            Log.i("appname读取", "onNext: " + appName);
                        }
                        // commit runs only when APP_NAME exists. An empty name is not written, so
                        // any earlier stored name stays.
                        editor.commit();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    onError(null, null);
                }
                // Reached both after success and after the catch, so the config flag is always set
                // once a reply arrives.
                isLoaded = true;
                checkLoaded();
            }
            @Override
            public void onError(Object tag, Throwable e) {
                noNetWork();
            }
            @Override
            public void onCancel(Object tag, Throwable cause) { }
        });

    }

    /**
     * Reads the saved start id and image path from "tm_sp" and shows the saved image at once. It
     * then asks the server for the current start config with that id.
     */
    private void getStartConfig() {
        int start_id = TMSharedP.getInt(SplashActivity.this, "tm_sp", SPF_START_ID);
        launchUrl = TMSharedP.getString(SplashActivity.this, "tm_sp", SPF_LAUNCH_URL);

        if (!TextUtils.isEmpty(launchUrl)) {
            Glide.with(this).load(launchUrl).into(mSecondLauncherIv);
        }

        TMAppAjaxModelImpl.getInstance(SplashActivity.this).getStartConfig(start_id, new RxStringCallback() {
            @Override
            public void onNext(Object tag, String json) {
                Log.d(TAG, "onNext: " + json);
                JsonObject jsonObject = new Gson().fromJson(json, JsonObject.class);
                // If the reply parses to null or has no "code", the method only shows a toast.
                // isLoadedStartConfig stays false, so the countdown does not start.
                if (jsonObject != null && jsonObject.has("code")) {
                    int code = jsonObject.get("code").getAsInt();
                    if(200 == code) {
                        JsonObject data = jsonObject.getAsJsonObject("data");
                        if (data != null && data.has("app_start_image")) {

                            String adUrl = "";
                            String image_type = "";
                            // Picks an image by width ÷ height, and a missing or null variant
                            // falls through to the next check. A 1080×1920 screen gives 0.5625,
                            // which skips _s and takes _m if present. A 1080×2340 screen gives
                            // 0.46, which takes the base image.
                            if (getWHRatio() > 0.58 && data.has("app_start_image_s") && !data.get("app_start_image_s").isJsonNull()) {
                                image_type = "app_start_image_s";
                                adUrl = data.get(image_type).getAsString();
                            } else if (getWHRatio() > 0.51 && data.has("app_start_image_m") && !data.get("app_start_image_m").isJsonNull()) {
                                image_type = "app_start_image_m";
                                adUrl = data.get(image_type).getAsString();
                            } else if (!data.get("app_start_image").isJsonNull()) {
                                image_type = "app_start_image";
                                adUrl = data.get(image_type).getAsString();
                            }

                            // A relative path gets BASE_URL put in front, and an "http" prefix
                            // also covers https. An empty value stays empty.
                            if(!adUrl.startsWith("http")) {

                                if(!TextUtils.isEmpty(adUrl)) {
                                    adUrl = TMServerConfig.BASE_URL + adUrl;
                                } else {
                                    adUrl = "";
                                }
                            }

                            if (data.has("app_start_title") && !data.get("app_start_title").isJsonNull())
                                launchAdvertisingTitleAndroid = data.get("app_start_title").getAsString();

                            if(data.has("app_start_url") && !data.get("app_start_url").isJsonNull() && !TextUtils.isEmpty(data.get("app_start_url").getAsString())) {
                                // Any value that contains "http" anywhere is used as it is. Other
                                // values are joined to BASE_URL.
                                if(data.get("app_start_url").getAsString().contains("http")) {
                                    launchAdvertisingLinksAndroid = data.get("app_start_url").getAsString();
                                } else {
                                    launchAdvertisingLinksAndroid = TMServerConfig.BASE_URL + data.get("app_start_url").getAsString();
                                }
                            }
                            if(data.has("show_duration")) {
                                advDuration = data.get("show_duration").getAsInt();
                            }
                            if(data.has("id")) {
                                // The new id is stored and sent with the next launch's
                                // start-config request.
                                TMSharedP.putInt(SplashActivity.this, "tm_sp", SPF_START_ID, data.get("id").getAsInt());
                            }

                            Log.d(TAG, "onNext:1 " + adUrl);
                            if (!TextUtils.isEmpty(adUrl)) {
                                Log.d(TAG, "onNext:2 " + adUrl);
                                // Downloads the image as a file into SaveMapTarget. That target
                                // decides whether to show it now and saves its path for the next
                                // launch.
                                Glide.with(SplashActivity.this).download(null).load(adUrl).into(target);
                            }
                        }
                    } else if (501 == code){
                        Toast.makeText(SplashActivity.this, "用户信息过期，请重新登录", Toast.LENGTH_LONG).show();
                        TMSharedPUtil.clearTMUser(SplashActivity.this);

                        startActivity(new Intent(SplashActivity.this, UserCenterActivity.class));
                    } else if (jsonObject.has("msg") && !jsonObject.get("msg").isJsonNull()) {
                        Toast.makeText(SplashActivity.this, jsonObject.get("msg").getAsString(), Toast.LENGTH_LONG).show();
                    }

                        // Set for every reply that carries a code, whether it was 200, 501 or
                        // another value.
                        isLoadedStartConfig = true;
                        checkLoaded();
                } else {
                    Toast.makeText(SplashActivity.this, "网络错误", Toast.LENGTH_LONG).show();
                }
            }


            @Override
            public void onError(Object tag, Throwable e) {
                noNetWork();
            }

            @Override
            public void onCancel(Object tag, Throwable cause) { }
        });
    }

    /**
     * Called from each of the three load paths. Only the call that finds all three flags true
     * starts the countdown.
     */
    private void checkLoaded() {
        if(isLoaded && isLoadedStartConfig&&isLoadedTitleImage)
            showCountDownProgressView();
    }

    /**
     * Compares the server's version with the local version code. It only fills UpdateInformation
     * with a status, title, content and URL, and shows no dialog.
     */
    private void checkClientUpdate() {
        TMAppAjaxModel tmAppAjaxModel = TMAppAjaxModelImpl.getInstance(this);
        version = TMAndroid.getVersionCode(this);
        tmAppAjaxModel.checkUpdateClient(version, "Android", new RxStringCallback() {
            @Override
            public void onNext(Object tag, String json) {
                JsonObject jsonObject = new Gson().fromJson(json, JsonObject.class);
                if(jsonObject==null || !jsonObject.has("code"))
                    return;
                int code = jsonObject.get("code").getAsInt();
                if (200 == code) {
                    if(jsonObject.has("data")) {
                        int cur_version = 0;
                        String msg = "";
                        if (jsonObject.has("msg") && !jsonObject.get("msg").isJsonNull()) {
                            msg = jsonObject.get("msg").getAsString();
                        }
                        JsonObject data = jsonObject.get("data").getAsJsonObject();
                        if (data.has("is_force")) {
                            // Any is_force value above 0 makes the update mandatory.
                            isForce = data.get("is_force").getAsInt() > 0;
                        }
                        if (data.has("update_url") && !data.get("update_url").isJsonNull())
                            update_url = data.get("update_url").getAsString();
                        String remarks = "";
                        if (data.has("remarks") && !data.get("remarks").isJsonNull()) {
                            remarks = data.get("remarks").getAsString();
                        }

                        if (data.has("version")) {
                            cur_version = data.get("version").getAsInt();
                            // For example, local version 10 and server version 12 set status 1, or
                            // 2 if forced. Equal or lower versions, or an empty update_url, leave
                            // UpdateInformation untouched.
                            if (cur_version > version) {
                                if (!TextUtils.isEmpty(update_url)) {
                                    if (isForce) {

                                        UpdateInformation.getInstance().setStatus(2);

                                    } else {

                                        UpdateInformation.getInstance().setStatus(1);

                                    }
                                    if (!TextUtils.isEmpty(msg)) {
                                        UpdateInformation.getInstance().setTitle(msg);
                                    }
                                    UpdateInformation.getInstance().setContent(remarks);
                                    UpdateInformation.getInstance().setUpdateUrl(update_url);
                                }
                            }
                        }

                    }
                }
            }

            // Update-check failures are ignored, so this request never holds back the splash
            // screen.
            @Override
            public void onError(Object tag, Throwable cause) {

            }

            @Override
            public void onCancel(Object tag, Throwable cause) {

            }
        });
    }

    /*无网络时提示，跳转到网络设置*/
    private void noNetWork(){

        // Builds a dialog that offers the network settings. Either button ends this activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
        builder.setTitle("无可用网络")
                .setMessage("网络好像有问题，现在去设置网络?");
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Only reachable by dismissing the dialog in code, because setCancelable(false)
                // below blocks the back key and outside touches.
                finish();
            }
        });
        //点击事件监听
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent intent;
                    // API levels above 10 open the Wi-Fi settings screen. Older levels name the
                    // wireless settings component directly.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                        intent = new Intent(
                                android.provider.Settings.ACTION_WIFI_SETTINGS);
                    } else {
                        intent = new Intent();
                        ComponentName componentName = new ComponentName(
                                "com.android.settings",
                                "com.android.settings.WirelessSettings");
                        intent.setComponent(componentName);
                        intent.setAction(Intent.ACTION_VIEW);
                    }
                    // If no activity can handle the intent, the exception is swallowed, and the
                    // splash still finishes on the next line.
                    startActivity(intent);
                } catch (Exception e) {
                }
                finish();
            }
        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
                // After finish, System.exit(0) ends the whole process.
                System.exit(0);
            }
        });
        builder.setCancelable(false);
        //创建提示框对象，并提示
        if (!this.isFinishing()) {
            if (isShowErrorDialog) {
                return;
            } else {
                builder.show();
                isShowErrorDialog = true;
            }
        }
    }

    /**
     * Builds the update dialog from isForce and update_url. When forced, the dialog cannot be
     * cancelled and both buttons end the splash. Otherwise the negative button only closes the
     * dialog.
     */
    private void showUpdate(){

        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
        builder.setTitle("发现新版本");
        if (isForce) {
            builder.setCancelable(false);
            builder.setMessage("需要更新才能使用本软件");

            builder.setPositiveButton("前往更新", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        Intent intent = new Intent();
                        // The browser intent uses update_url. If no activity can handle it, the
                        // error is printed and the activity still finishes.
                        intent.setData(Uri.parse(update_url));//Url 就是你要打开的网址
                        intent.setAction(Intent.ACTION_VIEW);
                        startActivity(intent); //启动浏览器
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                }
            }).setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                    System.exit(0);
                }
            });
        } else {
            builder.setMessage("新版本更新");
            builder.setPositiveButton("前往更新", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(update_url));//Url 就是你要打开的网址
                        intent.setAction(Intent.ACTION_VIEW);
                        startActivity(intent); //启动浏览器
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                }
            }).setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        // Kept in updateDialog so onDestroy can dismiss it.
        updateDialog = builder.create();
        updateDialog.show();
    }

    /**
     * Fixed-size Glide target for nav_img. It turns the loaded drawable into a 64 dp-high bitmap
     * saved through TMSharedPUtil, then sets the title-image flag.
     */
    public class ImageLoadTarget extends SimpleTarget {

        public ImageLoadTarget(int width, int height) {
            super(width, height);
        }

        @Override
        public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
            // Only a BitmapDrawable result saves the bar image. Any other result counts as a failure.
            if (resource instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                try {
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    // The bitmap is scaled to 64 dp high and keeps its width.
                    int desHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, dm);
                    // The bitmap keeps its original width while its height becomes 64 dp, so the
                    // aspect ratio can change.
                    bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), desHeight, true);
                    TMSharedPUtil.saveTMTitleBarColor(mContext, bitmap);
                    isLoadedTitleImage = true;
                    checkLoaded();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else onLoadFailed(null);
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            // A failed load still counts as done, so a missing bar image does not hold back the
            // countdown.
            isLoadedTitleImage = true;
            checkLoaded();
        }
    }
    /**
     * A single instance receives every start-image download.
     */
    private SaveMapTarget target = new SaveMapTarget();

    /**
     * Width divided by height in pixels. A portrait screen gives a value below 1, which the image
     * choice in getStartConfig compares against 0.58 and 0.51.
     */
    private double getWHRatio() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return (double) dm.widthPixels / dm.heightPixels;
    }


    /**
     * Glide target that receives the downloaded start image as a File. Only onResourceReady and
     * getSize do any work.
     */
    class SaveMapTarget implements Target<File> {

        @Override
        public void onStart() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onDestroy() {

        }

        @Override
        public void onLoadStarted(Drawable placeholder) {

        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {

        }

        @Override
        public void onResourceReady(@NonNull File data, @Nullable Transition<? super File> transition) {
            // The new image is shown only when no saved image was shown at start. Otherwise the
            // new path takes effect on the next launch.
            if (TextUtils.isEmpty(launchUrl)) {
                Glide.with(SplashActivity.this).load(data.getPath()).into(mSecondLauncherIv);
            }
            // The path is saved in every case, replacing the earlier saved path.
            TMSharedP.putString(SplashActivity.this, "tm_sp", SPF_LAUNCH_URL, data.getPath());
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {

        }

        @Override
        public void getSize(@NonNull SizeReadyCallback cb) {
            // SIZE_ORIGINAL asks Glide for the file at its original size, with no resizing.
            cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        }

        @Override
        public void removeCallback(@NonNull SizeReadyCallback cb) {

        }

        @Override
        public void setRequest(@Nullable Request request) {

        }

        @Nullable
        @Override
        public Request getRequest() {
            // setRequest stores nothing, so this always returns null.
            return null;
        }
    }
}
