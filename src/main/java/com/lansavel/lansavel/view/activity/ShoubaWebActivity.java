/*
 * Shows a web page whose title and URL come from the launching Intent, and keeps link navigation
 * inside its own WebView. While the page loads, a gradient title view is shown in place of the
 * WebView, and network images stay blocked until progress reaches 100. The back key walks the
 * WebView's history before closing the activity, and onDestroy tears the WebView down.
 */
package com.lansavel.lansavel.view.activity;

import android.content.Intent;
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
import com.lansavel.lansavel.widget.custom.GradientShaderTextView;

import com.lansavel.lansavel.R;

public class ShoubaWebActivity extends BaseActivity {

    private TextView titleView;
    private RelativeLayout backLayout;
    private GradientShaderTextView gradientTitle;
    private WebView webView;


    @Override
    protected int getLayoutId() {
        return com.lansavel.lansavel.R.layout.activity_shouba_web;
    }

    @Override
    protected void initView(ViewDataBinding bind, Bundle savedInstanceState) {
        titleView = (TextView) findViewById(R.id.tv_title);
        backLayout = (RelativeLayout) findViewById(com.lansavel.lansavel.R.id.layout_arrow_back);
        gradientTitle = (GradientShaderTextView) findViewById(com.lansavel.lansavel.R.id.ShaderTextView);
        webView = (WebView) findViewById(com.lansavel.lansavel.R.id.webView);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String url = intent.getStringExtra("url");

        titleView.setText(title);

        // JavaScript and built-in zoom are enabled; the wide viewport with overview mode lays the
        // page out at its viewport width, then zooms out so it fits the screen.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); // 是否允许加载js
        settings.setBuiltInZoomControls(true);
        // Network images stay blocked until loading reaches 100.
        settings.setBlockNetworkImage(true);// 阻塞网络图片加载
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Every progress update below 100 shows the gradient title and hides the WebView;
                // reaching 100 unblocks images and swaps the two views back.
                if (newProgress == 100) {
                    view.getSettings().setBlockNetworkImage(false);
                    gradientTitle.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                } else {
                    gradientTitle.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            /**
             * 防止点击跳转到系统的界面
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Below O, the link is loaded into this WebView by hand and true is returned.
                // From O on, returning false lets the WebView load it itself, so links stay in
                // this WebView either way.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    view.loadUrl(url);
                    return true;
                } else {
                    return false;
                }

            }


        });


        // The url extra is loaded only after both clients are set, so the first load already
        // reports progress to the chrome client.
        webView.loadUrl(url);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Only the back layout gets the click listener, and onClick handles it.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//KEYCODE_BACK监听返回键
        // 摁下的是返回键且可以返回
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With history left, back steps to the previous page and consumes the key; otherwise
            // the activity finishes and the key still goes to the base handler.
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
        if(webView != null){
            // Loading empty content and clearing history stop the current page before the WebView
            // is detached from its parent and destroyed; nulling the field makes the null check in
            // onKeyDown skip it afterwards.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

}
