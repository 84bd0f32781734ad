/*
 * Shows an HTML page bundled in the app's assets in a WebView under a fixed title, with a loading
 * indicator that stays up until the page reports full progress. Links open inside the same
 * WebView, the hardware back key steps back through the WebView history before closing the screen,
 * and onDestroy blanks, detaches and destroys the WebView.
 */
package com.lansavel.lansavel.view.activity;

import android.databinding.ViewDataBinding;
import android.os.Build;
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

import com.lansavel.lansavel.base.BaseActivity;

import com.lansavel.lansavel.R;

/**
 * 服务条款
 */
public class ShoubaProtocolActivity extends BaseActivity {
    private RelativeLayout backLayout;
    private TextView titleView;
    private WebView webView;

    @Override
    protected int getLayoutId() {
        return com.lansavel.lansavel.R.layout.activity_shouba_protocol;
    }

    /**
     * The loading indicator starts before the page loads and is hidden by the WebChromeClient once
     * progress reaches 100.
     */
    @Override
    protected void initViews(ViewDataBinding mViewDataBinding, Bundle mSavedInstanceState) {
        showLoading();
        titleView = findViewById(R.id.tv_title);
        backLayout = findViewById(com.lansavel.lansavel.R.id.layout_arrow_back);
        webView = findViewById(com.lansavel.lansavel.R.id.webView);
        titleView.setText("悦轻APP服务条款");
        // Kept final so the anonymous WebChromeClient below can reach it.
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持 viewport 标签
        settings.setUseWideViewPort(true);
        // 不显示缩放控件
        settings.setDisplayZoomControls(false);
        // 自适应屏幕
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);

        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        /*开启 DOM storage API 功能*/
        webView.getSettings().setDomStorageEnabled(true);
        // 允许加载网络图片
        webView.getSettings().setBlockNetworkImage(false);

        //Lollipop(5.0 API 21) and above, the solution is modify its WebSettings and allow mixed content
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // MIXED_CONTENT_ALWAYS_ALLOW lets HTTPS pages load HTTP resources; setMixedContentMode
            // exists only from API 21, hence the version check.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // SINGLE_COLUMN lays content out in one column that fits the view width.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress 100 marks the load as complete; image blocking is cleared again and the
                // loading indicator is hidden.
                if (newProgress == 100) {
                    settings.setBlockNetworkImage(false);
                    hideLoading();
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView, and returning true stops the system
                // from handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        // Loads the page from the app's assets folder.
        webView.loadUrl("file:///android_asset/jianqingPrivacy_ch.html");

    }

    // 让页面按设备宽度显示，并限制图片宽度
    private void injectScript() {
        webView.loadUrl("var meta = document.createElement('meta'); " +
                "meta.setAttribute('name', 'viewport');" +
                " meta.setAttribute('content', 'width=device-width');" +
                " document.getElementsByTagName('head')[0].appendChild(meta);" +
                " var imgs = document.getElementsByTagName('img');"+
                        "for (var i in imgs){imgs[i].style.maxWidth='100%';imgs[i].style.height='auto';}");
    }

    @Override
    protected void initData(Bundle mSavedInstanceState) {
        super.initData(mSavedInstanceState);
        // Only the back layout is registered; onClick finishes the screen for it and ignores any
        // other id.
        setClickListeners(backLayout);
    }

    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        switch (v.getId()) {
            case com.lansavel.lansavel.R.id.layout_arrow_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Back first steps through the WebView's page history and consumes the key. When there is no
     * history it calls finish and still passes the key to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Teardown order: load a blank page, clear history, detach from the parent, then
            // destroy. The field is set to null so the null check in onKeyDown skips it
            // afterwards. The cast assumes the WebView still has a ViewGroup parent.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }
}
