/*
 * Shows the detail text of one certificate in a WebView. initView reads the id and title from the
 * launching intent and sets up the WebView. initListener then fetches the detail for that id. If
 * the returned text starts with "http" it is loaded as a URL; otherwise it is rendered as an HTML
 * fragment with cssStyle in front. Whenever a page finishes loading, DetailWebViewClient runs
 * adjustImages so images fit the screen width. The back arrow closes the screen.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.CertificateIndexDetailInfo;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;

import io.reactivex.functions.Consumer;

public class CertificationMaterialsDetailActivity extends BaseActivity {


    private int certificateId;
    private String title;
    private RelativeLayout backLayout;
    private TextView titleView;
    /**
     * Prepended as a style block to HTML fragments so they get these font sizes and colours. It is
     * not applied when the text is loaded as a URL.
     */
    private String cssStyle = "<style>* {font-size:14px;line-height:22px;color:#666666} p {color:#333333;} a {color:#3E62A6;} </style>";
    private WebView webView;

    @Override
    protected void initView(ViewDataBinding binding, Bundle savedInstanceState) {
        // Falls back to 0 when the extra is missing, and that value is still sent to the detail
        // request.
        certificateId = getIntent().getIntExtra("id", 0);
        title = getIntent().getStringExtra("title");
        backLayout = findViewById(R.id.layout_arrow_back);
        titleView = findViewById(com.lansavel.lansavel.R.id.tv_title);
        webView = findViewById(R.id.webView);
        // The concatenation means a missing title extra shows as the text "null" instead of
        // throwing. The server title replaces it later on success.
        titleView.setText("" + title);

        WebSettings settings = webView.getSettings();
        // JavaScript must stay enabled, because adjustImages works by running a script inside the
        // page.
        settings.setJavaScriptEnabled(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        settings.setDisplayZoomControls(false);

        // The client is given this same WebView so that onPageFinished can run the image-resizing
        // script on it.
        webView.setWebViewClient(new DetailWebViewClient(webView));
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        // Each of the two consumers below calls hideLoading, so the indicator clears on both a
        // response and an error.
        showLoading();
        RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class)
                .getCertificateIndexDetail(certificateId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<CertificateIndexDetailInfo>() {

                    @Override
                    public void accept(CertificateIndexDetailInfo certificateIndexDetailInfo) {
                        hideLoading();
                        // A code of 0 means success. Any other code sends the server message to
                        // onError and leaves the page empty.
                        if (certificateIndexDetailInfo.getCode() == 0) {
                            titleView.setText("" + certificateIndexDetailInfo.getData().getTitle());
                            // Any text starting with "http" counts as a link, which also covers
                            // "https". Anything else is treated as inline HTML.
                            if (certificateIndexDetailInfo.getData().getText().startsWith("http") ||
                                    certificateIndexDetailInfo.getData().getText().startsWith("https")) {
                                webView.loadUrl(certificateIndexDetailInfo.getData().getText());
                            } else {
                                // The null base URL means the fragment has no origin, so relative
                                // links or images in it cannot resolve against a site.
                                webView.loadDataWithBaseURL(null, cssStyle + certificateIndexDetailInfo.getData().getText(), "text/html", "utf-8", null);
                            }
                        } else {
                            onError(certificateIndexDetailInfo.getMessage());
                        }
                        // onData receives the whole response as a string, whether or not the code
                        // was 0.
                        onData(certificateIndexDetailInfo.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        hideLoading();
                        handleError(throwable, CertificationMaterialsDetailActivity.this);
                    }
                });
    }


    /** Scales every image on the page down to the page width. */
    private void adjustImages(WebView webView) {
        // A javascript: URL runs in the page that is already loaded. A maxWidth of 100% with auto
        // height shrinks wide images while keeping their aspect ratio.
        String js = "javascript:(function(){"
                + "var objs = document.getElementsByTagName('img'); "
                + "for(var i=0;i<objs.length;i++)  " + "{"
                + "var img = objs[i];       "
                + "img.style.maxWidth = '100%'; img.style.height = 'auto';  " + "}" + "})()";

        webView.loadUrl(js);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        if (v.getId() == R.id.layout_arrow_back) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_certification_materials_detail_layout;
    }


    private class DetailWebViewClient extends WebViewClient {

        private WebView webView;

        public DetailWebViewClient(WebView webView) {
            this.webView = webView;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every finished page load, including pages reached by links.
            adjustImages(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps every link inside this WebView instead
            // of handing it to another app.
            view.loadUrl(url);
            return true;
        }


    }

}
