/*
 * Shows a product page in a WebView, with a price label and a buy button that opens a RongIM
 * private chat. initView reads url, price, serviceId and serviceName from the intent and sets up
 * the WebView with JavaScript, a wide viewport and its own clients. The buy button prefers the
 * stored coach id, looking up that user's id and nickname before opening the chat, and otherwise
 * falls back to the service account passed in. The chrome client moves HTML5 fullscreen video into
 * a separate container and forces landscape; the back key and orientation changes undo this step
 * by step, and onDestroy tears the WebView down.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lansavel.lansavel.MyApplication;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.LoginInfo2;
import com.lansavel.lansavel.databinding.ActivityBuyBodyFatScaleBinding;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.error.ErrorHandler;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.PrefsStore;

import io.reactivex.functions.Consumer;
import io.rong.imkit.RongIM;

public class BuyBodyFatScaleActivity extends BaseActivity<ActivityBuyBodyFatScaleBinding> {
    /**
     * All four come from intent extras and stay null when the intent or an extra is absent.
     */
    private String url;
    private String price;
    private String serviceId;
    private String serviceName;

    @Override
    protected void initView(ActivityBuyBodyFatScaleBinding binding, Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            price = intent.getStringExtra("price");
            serviceId = intent.getStringExtra("serviceId");
            serviceName = intent.getStringExtra("serviceName");
        }
        // price may be null here when the extra was not supplied.
        getBinding().priceText.setText(price);
        setupWebView(binding);
    }

    private void setupWebView(ActivityBuyBodyFatScaleBinding binding) {
        WebSettings webSettings = binding.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Zoom is turned off entirely, while the wide viewport plus overview mode fit the page
        // width to the screen.
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21, where WebView blocks mixed content by default, this lets HTTP resources
            // load inside an HTTPS page.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        binding.webView.setWebViewClient(new ScaleWebViewClient(binding.webView));
        binding.webView.setWebChromeClient(new ScaleWebChromeClient());
        // A null or empty url leaves the WebView blank, with nothing loaded.
        if (!TextUtils.isEmpty(url)) {
            binding.webView.loadUrl(url);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape, requested when fullscreen video starts, hides the status bar, and portrait
        // brings it back. The opposite flag is cleared first in each case so the two flags are
        // never set together.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void startChat(String coachId) {
        // Looks up the coach as a user so the chat opens with the id and nickname from the
        // response.
        RetrofitManager.getApiService(AppContext.context)
                .getUserInfo(coachId)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<LoginInfo2>() {
                    @Override
                    public void accept(LoginInfo2 loginInfo2) {
                        if (loginInfo2.getCode() == 0) {
                            // Concatenating with "" turns the returned id into the String that
                            // startPrivateChat takes.
                            RongIM.getInstance().startPrivateChat(activity, "" + loginInfo2.getData().getId(), loginInfo2.getData().getNick_name());
                        } else {
                            showToast(loginInfo2.getMessage());
                        }
                        // The response is logged whether or not the code was 0.
                        logResponse(loginInfo2.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Failures are turned into a readable message by ErrorHandler and shown as
                        // a toast; no chat opens.
                        showToast(ErrorHandler.INSTANCE.getErrorMessage(throwable, MyApplication.instance, BuyBodyFatScaleActivity.this));
                    }
                });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setClickListeners(getBinding().backLayout, getBinding().buyLayout);
    }

    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.buy_layout:
                // A stored coach id that is non-empty and not "0" takes priority. Otherwise the
                // service account is used only when both its id and name are present and the id is
                // not "0". If neither case applies, the tap does nothing.
                if (!PrefsStore.getCoachId().isEmpty() && !TextUtils.equals("0", PrefsStore.getCoachId())) {
                    startChat(PrefsStore.getCoachId());
                } else if (!TextUtils.isEmpty(serviceId) && !TextUtils.isEmpty(serviceName) && !TextUtils.equals("0", serviceId)) {
                    RongIM.getInstance().startPrivateChat(activity, serviceId, serviceName);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps out in layers: in landscape it only returns to portrait; otherwise it
            // goes back in web history; only when there is no history does it finish the activity.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            } else if (getBinding().webView != null && getBinding().webView.canGoBack()) {
                getBinding().webView.goBack();
                return true;
            } else {
                finish();
            }

        }
        // Reached for other keys and after finish(), so the base class still sees those events.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Loading is stopped and both clients are detached so no callbacks reach the finishing
        // activity. A blank page is loaded and history cleared, and the view is removed from its
        // parent so destroy() runs on a detached WebView, as the platform requires.
        if (getBinding().webView != null) {
            getBinding().webView.stopLoading();
            getBinding().webView.setWebChromeClient(null);
            getBinding().webView.setWebViewClient(null);
            getBinding().webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            getBinding().webView.clearHistory();
            ((ViewGroup) getBinding().webView.getParent()).removeView(getBinding().webView);
            getBinding().webView.destroy();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_body_fat_scale;
    }

    private class ScaleWebViewClient extends WebViewClient {
        private WebView webView;

        public ScaleWebViewClient(WebView webView) {
            this.webView = webView;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return false;
            } else {
                view.loadUrl(url);
                return true;
            }
        }
    }

    private class ScaleWebChromeClient extends WebChromeClient {
        private View customView;
        private CustomViewCallback customViewCallback;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            customView = view;
            customView.setVisibility(View.VISIBLE);
            customViewCallback = callback;
            getBinding().fullscreenContainer.addView(customView);
            getBinding().fullscreenContainer.setVisibility(View.VISIBLE);
            getBinding().fullscreenContainer.bringToFront();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // Does nothing when no custom view is showing, for example after a refused second
            // show.
            if (customView == null) {
                return;
            }
            customView.setVisibility(View.GONE);
            getBinding().fullscreenContainer.removeView(customView);
            customView = null;
            getBinding().fullscreenContainer.setVisibility(View.GONE);
            // Exceptions from the callback are swallowed, so the page and portrait orientation are
            // still restored.
            try {
                customViewCallback.onCustomViewHidden();
            } catch (Exception e) {
            }
            getBinding().webView.setVisibility(View.VISIBLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The page stays hidden behind the progress bar until loading reports 100, then the
            // bar is hidden and the page shown.
            if (newProgress == 100) {
                getBinding().progressBar.setVisibility(View.GONE);
                getBinding().webView.setVisibility(View.VISIBLE);
            } else {
                getBinding().progressBar.setVisibility(View.VISIBLE);
                getBinding().webView.setVisibility(View.GONE);
            }
        }
    }
}
