/*
 * Builds a vertical form in code with a state label, account and password fields, and sign-in and
 * sign-out buttons. login() posts the form on an io thread, parses the reply as JSON and handles
 * it on the main thread. Code 200 saves data as a TMUser, notifies TMLoginManager and closes the
 * screen; other codes toast msg; any error toasts a network message. Sign-out clears the saved
 * user and notifies. showState rereads the saved user each time.
 */
package com.pelnelix.ventures.usercenter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.qrmkafnvb.server.OkHttpTest;
import com.pelnelix.ventures.tools.TMLoginManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the user centre and its sign-in service, which are not rebuilt here: it signs in
 * a member that the server knows (POST user/login with account and password), saves that TMUser
 * and tells TMLoginManager's listeners; signing out clears it.
 */
public class UserCenterActivity extends AppCompatActivity {
    private TextView state;
    private EditText account;
    private EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout file is used; every view is created and added here in display order.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        state = new TextView(this);
        account = new EditText(this);
        account.setHint("账号");
        password = new EditText(this);
        password.setHint("密码");
        // The password variation masks the typed characters.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button login = new Button(this);
        login.setText("登录");
        login.setOnClickListener(v -> login());
        Button logout = new Button(this);
        logout.setText("退出登录");
        logout.setOnClickListener(v -> {
            // The user is cleared before listeners are told, so any listener that reads
            // TMSharedPUtil already sees the signed-out state.
            TMSharedPUtil.clearTMUser(this);
            TMLoginManager.notifyLogout();
            showState();
        });
        root.addView(state);
        root.addView(account);
        root.addView(password);
        root.addView(login);
        root.addView(logout);
        setContentView(root);
        // Shows the saved state as soon as the screen opens.
        showState();
    }

    private void showState() {
        TMUser user = TMSharedPUtil.getTMUser(this);
        // A null saved user means signed out.
        state.setText(user == null ? "未登录" : "已登录：" + user.getNickname());
    }

    private void login() {
        // The field text is read on the main thread at tap time, before the request moves to the
        // background.
        Request request = new Request.Builder().url(TMServerConfig.BASE_URL + "user/login")
                .post(new FormBody.Builder().add("account", account.getText().toString())
                        .add("password", password.getText().toString()).build()).build();
        // subscribeOn runs this callable on an io thread. The try-with-resources closes the
        // response after its body is read.
        Observable.fromCallable(() -> {
            try (Response response = OkHttpTest.getOkHttpClient(this).newCall(request).execute()) {
                return new Gson().fromJson(response.body().string(), JsonObject.class);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(reply -> {
            // Only code 200 counts as success, and data is mapped to TMUser by Gson field names.
            if (reply.get("code").getAsInt() == 200) {
                TMSharedPUtil.saveTMUser(this, new Gson().fromJson(reply.get("data"), TMUser.class));
                // The user is saved before listeners are notified, so they can read it during the
                // callback.
                TMLoginManager.notifyLogin();
                showState();
                finish();
            } else {
                Toast.makeText(this, reply.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
            }
        }, e -> Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show());
    }
}
