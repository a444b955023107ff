/*
 * Shows the launch ad's page, with its title and URL taken from the intent extras, and hands over
 * to the bottom-tab navigation screen when the user backs out of it.
 */
package com.pelnelix.ventures.qrmkafnvb;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelnelix.ventures.navigation.BottomNavigationActivity;

/** The launch ad's page. The splash has finished, so leaving it opens the navigation screen. */
public class SplashWebActivity extends AppCompatActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // With a WebViewClient set, links load inside this view instead of being handed to another
        // app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        setTitle(getIntent().getStringExtra("launchAdvertisingTitleAndroid"));
        webView.loadUrl(getIntent().getStringExtra("launchAdvertisingLinksAndroid"));
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page's own history.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        startActivity(new Intent(this, BottomNavigationActivity.class));
        finish();
    }
}
