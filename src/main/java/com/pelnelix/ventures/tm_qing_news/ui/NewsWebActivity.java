/*
 * Loads the URL extra in a WebView with JavaScript on, takes the action bar title from the TITLE
 * extra, and steps back through the page history before the back key closes the screen.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelnelix.ventures.base.TMActivity;

/** The news module's web page screen: shows URL with TITLE in the action bar. */
public class NewsWebActivity extends TMActivity {
  public static final String TITLE = "title";
  public static final String URL = "url";
  private WebView webView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(getIntent().getStringExtra(TITLE));
    webView = new WebView(this);
    webView.getSettings().setJavaScriptEnabled(true);
    // A plain WebViewClient keeps link taps inside this WebView instead of handing them to another
    // app.
    webView.setWebViewClient(new WebViewClient());
    setContentView(webView);
    webView.loadUrl(getIntent().getStringExtra(URL));
  }

  @Override
  public void onBackPressed() {
    if (webView.canGoBack()) {
      webView.goBack();
    } else {
      super.onBackPressed();
    }
  }
}
