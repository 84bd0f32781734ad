/*
 * Shows a web page in a WebView, using the address passed in the "yibao_url" intent extra. A
 * loading indicator and blocked network images stay in place until progress reaches 100. Links
 * open inside the same WebView, and Back first walks its history. On destroy the WebView is
 * cleared, removed from its parent and destroyed.
 */
package com.lansavel.lansavel.view.activity;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavel.lansavel.R;

import com.lansavel.lansavel.base.BaseActivity;

public class YibaoPayActivity extends BaseActivity {

    private TextView titleView;
    private RelativeLayout backLayout;
    private WebView webView;

    @Override
    protected void initView(ViewDataBinding viewDataBinding, Bundle savedInstanceState) {

        // Shown before the page starts. It is hidden only from onProgressChanged when progress
        // reaches 100.
        showLoading();
        titleView = (TextView) findViewById(R.id.tv_title);
        backLayout = (RelativeLayout) findViewById(com.lansavel.lansavel.R.id.layout_arrow_back);
        webView = (WebView) findViewById(com.lansavel.lansavel.R.id.webView);
        titleView.setText("");
        // The extra is read as-is, and the address is not checked before loadUrl.
        String url = getIntent().getStringExtra("yibao_url");

        final WebSettings settings = webView.getSettings();
        // 把图片加载放在最后来加载渲染
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        // Images stay blocked so that text renders first, and the progress callback unblocks them.
        settings.setBlockNetworkImage(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress reaches 100 again on each new navigation, so images are unblocked and
                // loading is hidden again each time, with no harm.
                if (newProgress == 100) {
                    settings.setBlockNetworkImage(false);
                    hideLoading();
                }
            }
        });
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL here keeps every link inside this WebView
                // rather than an external browser.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Only the back area gets the click listener, and onClick finishes the activity for it.
        setClickListeners(backLayout);
    }

    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);

        int viewId = v.getId();
        if (viewId == com.lansavel.lansavel.R.id.layout_arrow_back) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // Back goes to the previous page while history exists, and finishes only on the first
            // page.
            if (webView !=null && webView.canGoBack()){
                webView.goBack();
                return true;
            }else{
                finish();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return com.lansavel.lansavel.R.layout.activity_shouba_web;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Loads an empty page so content stops running before the view is detached and
            // destroyed.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            //清空历史记录
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }
}
