/*
 * Shows the advertising link in a WebView, keeps further links inside it, and shows a loading
 * indicator until the page reports full progress. Back first walks the WebView's history; when
 * there is none it starts FillInformationActivity or MainActivity2 according to the need_fill
 * extra and finishes. onDestroy empties, detaches and destroys the WebView.
 */
package com.lansavel.lansavel.view.activity;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lansavel.lansavel.MainActivity2;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.utils.AppContext;

public class AdvertisingPageSkipActivity extends BaseActivity {
    private WebView webView;
    private String pageUrl;
    private boolean needFill;

    @Override
    protected int getLayoutId() {
        return R.layout.activitiy_advertising_page_skip;
    }

    @Override
    protected void initView(ViewDataBinding binding, Bundle savedInstanceState) {
        showLoading();
        webView = (WebView) findViewById(R.id.webView);
        pageUrl = getIntent().getStringExtra("url");
        needFill = getIntent().getBooleanExtra("need_fill", false);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        // Network images are held back while the page loads and unblocked in the progress
        // callback, so text appears first.
        settings.setBlockNetworkImage(true);
        //将图片调整到合适webview的大小
        settings.setUseWideViewPort(true);
        //缩放至屏幕大小
        settings.setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress 100 is the only point where images are re-enabled and the loading
                // indicator hidden.
                if (newProgress == 100) {
                    //网页加载完成
                    settings.setBlockNetworkImage(false);
                    hideLoading();
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Below O the link is loaded into this WebView by hand and true is returned.
                // From O on, returning false lets the WebView load it itself. Either way
                // links stay inside this screen.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    view.loadUrl(url);
                    return true;
                } else {
                    return false;
                }
            }
        });
        webView.loadUrl(pageUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // webView is null only after onDestroy has nulled it.
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                // With no page left to go back to, leaving goes to the same next screen the
                // advertising screen would have chosen.
                if (needFill) {
                    startActivity(new Intent(AppContext.context, FillInformationActivity.class));
                } else {
                    startActivity(new Intent(AppContext.context, MainActivity2.class));
                }
                finish();
            }

        }
        // Also reached after finish() above, so the back key still gets its default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Loads an empty page and clears history before the view is removed from its parent
            // and destroyed; the field is then nulled so later key handling skips it.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }
}
