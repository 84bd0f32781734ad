/*
 * Shows an activity's detail page with a title bar that changes on scroll. initView reads the
 * activity id and type from the launching Intent, sets the status bar style and prepares the
 * WebView, initListener fetches the detail, and bindDetail fills the texts and sets the join
 * button from the status flags. Every request subscription goes into one CompositeDisposable,
 * which onDestroy clears before the WebView is torn down. Scrolling past 500 swaps a transparent
 * title bar for a solid one. Tapping join fetches payment options by activityType and opens the
 * payment screen, and the top row opens one of two ranking screens.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.EasyWorldDetailInfo;
import com.lansavel.lansavel.bean.GetPayStyleInfo;
import com.lansavel.lansavel.config.ApiConfig;
import com.lansavel.lansavel.databinding.ActivityEaseWorldDetailNewBinding;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.StatusBarUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description:活动详情页
 */
public class EaseWorldDetailActivity_new extends BaseActivity<ActivityEaseWorldDetailNewBinding> {

    /**
     * Replaced in initView by the "activity_id" extra, or by null if it is missing. It keys every
     * request made here and every screen launched from here.
     */
    private String activityId="";
    private String activityName;
    /**
     * Kept from the detail response and passed unchanged to PayGoodsCostActivity; it is null until
     * bindDetail runs.
     */
    private String price;
   /**
    * Server flags copied in bindDetail; status decides the join button first, and isIn and
    * participateState matter only when status is 0.
    */
   private int status,isIn,participateState;
    /**
     * Stays -1 without the "activity_type" extra. Only 0 selects getPayStyleInfoByType and
     * EaseWorldRankActivity; any other value takes the other branches.
     */
    private int activityType=-1;

    @Override
    protected void initView(ActivityEaseWorldDetailNewBinding binding, Bundle savedInstanceState) {
        // Starts with the non-dark status bar, matching the transparent title bar shown before any
        // scroll; the scroll listener in initData switches it later.
        StatusBarUtils.setDarkStatusBar(false, activity);
        activityId = getIntent().getStringExtra("activity_id");
        activityType = getIntent().getIntExtra("activity_type",-1);
        // CSS put in front of every HTML description before loading; assigned here, after the
        // field initializer has already run.
        htmlStyle = "<style>* {font-size:14px;line-height:22px;color:#666666} p {color:#333333;} a {color:#3E62A6;} </style>";
        // JavaScript must stay enabled, or the image-scaling script injected on page finish would
        // not run.
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        binding.webView.getSettings().setBuiltInZoomControls(false);
        binding.webView.getSettings().setSupportZoom(false);
        binding.webView.getSettings().setDisplayZoomControls(false);
        binding.webView.setWebViewClient(new DetailWebViewClient(binding.webView));
    }

    /**
     * Keeps every navigation inside this WebView and, after each load, runs the image-scaling
     * script on the WebView given to the constructor.
     */
    private class DetailWebViewClient extends WebViewClient {
        private WebView webView;

        public DetailWebViewClient(WebView webView) {
            this.webView = webView;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every finished page, including pages reached through links, so images
            // never exceed the view width.
            injectImageScaling(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps link taps inside this WebView instead
            // of passing them to another app.
            view.loadUrl(url);
            return true;
        }
    }


    @Override
    protected void initListener(Bundle savedInstanceState) {
        // Starts the detail request; the result arrives asynchronously and is bound in bindDetail.
        loadActivityDetail();
    }

    @SuppressLint("CheckResult")
    private void loadActivityDetail() {
        showLoading();
        // The subscription is added to disposables so onDestroy can dispose it if the response has
        // not arrived yet, which keeps the callbacks from touching a destroyed screen.
        disposables.add(RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class)
                .getEasyWorldDetail(activityId,"android", CommonUtils.getVersionName(AppContext.instance))
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<EasyWorldDetailInfo>() {
                    @Override
                    public void accept(EasyWorldDetailInfo info) {
                        hideLoading();
                        // A code of 0 means success; any other code shows the server's message and
                        // leaves the views unfilled. Both callbacks hide the loading indicator
                        // first.
                        if (info.getCode() == 0) {
                            bindDetail(info.getData());
                        } else {
                            onError(info.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        hideLoading();
                        handleError(throwable, EaseWorldDetailActivity_new.this);
                    }
                }));
    }

    /**
     * Filled by bindDetail from the surplus-day text; it stays empty, so the view shows nothing,
     * when the server sends none.
     */
    String surplusDayHtml="";

    /**
     * Holds every subscription started by this screen; clear() in onDestroy disposes them all.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private String htmlStyle = "";

    private void bindDetail(EasyWorldDetailInfo.DataBean data) {
        activityName= data.getName();
        // Stores the name in a static field of ApiConfig, so it is visible app-wide until
        // overwritten.
        ApiConfig.sActivityName = data.getName();
        getBinding().tvActivityName.setText(data.getName());

        getBinding().tvFlag.setText(data.getFlag());
        getBinding().tvActivityDate.setText(data.getActivityDate());
        price = data.getPrice();
        getBinding().tvPrice.setText( "¥ " + price);
        getBinding().tvParticipateDate.setText(data.getParticipate_date());
        // 把剩余天数里的第一个数字标成绿色
        if (!TextUtils.isEmpty(data.getSurplusDay())) {
            String day=extractFirstNumber(data.getSurplusDay());
            // Limit 2 splits only at the first occurrence of the number. For example "剩余5天5时"
            // gives ["剩余","天5时"], so the highlighted 5 is followed by the untouched remainder
            // "天5时".
            String[] results=data.getSurplusDay().split(day, 2);
            for (int i=0;i<results.length;i++){
                if(i==0){
                    surplusDayHtml+=results[i]+"<font color='#7fd6be'>"+day + "</font>";
                }else{
                    surplusDayHtml+=results[i];
                }
            }
        }
        getBinding().tvSurplusDay.setText(Html.fromHtml(surplusDayHtml));
        // Renders count over limit: a count of 12 and a limit of 50 give a colored "12" followed
        // by "/50".
        getBinding().tvNumPeople.setText(Html.fromHtml("<font color='#7fd6be'>"+data.getNumPeople()+"</font>/"+data.getLimit_people()));
        String explain_html  = data.getExplain_html();
        // Exactly one of the WebView and the plain explain block is made visible, so the
        // description never appears twice.
        if (!TextUtils.isEmpty(data.getExplain_html())) {
            getBinding().llExplain.setVisibility(View.GONE);
            getBinding().webView.setVisibility(View.VISIBLE);
            getBinding().webView.loadDataWithBaseURL(null, htmlStyle + explain_html, "text/html", "utf-8", null);
        } else {
            getBinding().llExplain.setVisibility(View.VISIBLE);
            getBinding().webView.setVisibility(View.GONE);
            getBinding().tvExplain.setText(data.getExplain());
            getBinding().tvRule.setText(data.getRule());
        }
        status=data.getStatus();
        isIn=data.isIn();
        participateState=data.is_participate_in();
        // status decides first. 0 defers to isIn and participateState, 5 shows the full label, and
        // 1, 3 or any other value show the closed label. Every disabled state uses the gray
        // drawable and setEnabled(false), so a tap does not reach loadJoinPayInfo. With status 0
        // and an unknown isIn, the button stays as laid out.
        if(status==0){
             if(isIn==1){//已参与
                 getBinding().tvJoinActivity.setVisibility(View.VISIBLE);
                 getBinding().tvJoinActivity.setText("已参加");
                 getBinding().tvJoinActivity.setEnabled(false);
                 getBinding().tvJoinActivity.setBackgroundResource(R.drawable.shape_btn_gray_radius_45);
             }else if(isIn==0){//未参加
                 if(participateState==0){//报名已截止
                     getBinding().tvJoinActivity.setVisibility(View.VISIBLE);
                     getBinding().tvJoinActivity.setText("报名已截止");
                     getBinding().tvJoinActivity.setEnabled(false);
                     getBinding().tvJoinActivity.setBackgroundResource(R.drawable.shape_btn_gray_radius_45);
                 }else if(participateState==1){//可以参加
                     getBinding().tvJoinActivity.setVisibility(View.VISIBLE);
                     getBinding().tvJoinActivity.setText("我要参加");
                     getBinding().tvJoinActivity.setEnabled(true);
                     getBinding().tvJoinActivity.setBackgroundResource(R.drawable.shape_btn_radius_45);
                 }
             }
        }else if(status==1){
            getBinding().tvJoinActivity.setVisibility(View.VISIBLE);
            getBinding().tvJoinActivity.setText("报名已截止");
            getBinding().tvJoinActivity.setEnabled(false);
            getBinding().tvJoinActivity.setBackgroundResource(R.drawable.shape_btn_gray_radius_45);
        }else if(status==3){
            getBinding().tvJoinActivity.setVisibility(View.VISIBLE);
            getBinding().tvJoinActivity.setText("报名已截止");
            getBinding().tvJoinActivity.setEnabled(false);
            getBinding().tvJoinActivity.setBackgroundResource(R.drawable.shape_btn_gray_radius_45);
        }else if(status==5){//已满员
            getBinding().tvJoinActivity.setVisibility(View.VISIBLE);
            getBinding().tvJoinActivity.setText("已满员");
            getBinding().tvJoinActivity.setEnabled(false);
            getBinding().tvJoinActivity.setBackgroundResource(R.drawable.shape_btn_gray_radius_45);
        }else{
            getBinding().tvJoinActivity.setVisibility(View.VISIBLE);
            getBinding().tvJoinActivity.setText("报名已截止");
            getBinding().tvJoinActivity.setEnabled(false);
            getBinding().tvJoinActivity.setBackgroundResource(R.drawable.shape_btn_gray_radius_45);
        }
    }

    //返回字符串中第一段连续数字,没有时返回空串
    public static String extractFirstNumber(String str){
        // For example "剩余12天" yields "12" and "剩余3天5小时" yields only "3"; a null str makes matcher
        // throw a NullPointerException.
        Pattern p = Pattern.compile("\\d+");
        Matcher matcher = p.matcher(str);
        if(matcher.find()){
            return matcher.group(0);
        }
        return "";
    }

    private void injectImageScaling(WebView view) {
        // Caps every image at the page width and sets its height to auto, so the aspect ratio is
        // kept when the width shrinks.
        view.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{var img = objs[i];       " +
                "img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                "}" +
                "})()");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ease_world_detail_new;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Only the back arrow, the join button and the top row get clicks here; onClick handles
        // each of their ids.
        setClickListeners(getBinding().layoutArrowBack,getBinding().tvJoinActivity,getBinding().rltTop);

        // 滚动超过500时切换标题栏和状态栏样式
        getBinding().scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // scrollY is in pixels. Above 500 the solid bar becomes fully opaque, the
                // transparent one disappears and the status bar goes dark. At 500 or less the
                // reverse applies. The alpha switch is instant, with no fade between the two bars.
                if (scrollY > 500) {
                    getBinding().titleBarTransparent.setAlpha(0);
                    getBinding().titleBarSolid.setAlpha(1);
                    StatusBarUtils.setDarkStatusBar(true,activity);
                } else {
                    getBinding().titleBarTransparent.setAlpha(1);
                    getBinding().titleBarSolid.setAlpha(0);
                    StatusBarUtils.setDarkStatusBar(false,activity);
                }
            }
        });

    }

    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.layout_arrow_back:
                finish();
                break;
            case R.id.tv_join_activity:
                loadJoinPayInfo();
                break;
            case R.id.rlt_top://查看排名页面
                // Type 0 opens EaseWorldRankActivity and any other type the free variant. The name
                // is passed under "activtyName", the exact key the receiving screens must read.
                if(activityType==0){
                    startActivity(new Intent(EaseWorldDetailActivity_new.this, EaseWorldRankActivity.class).putExtra("activity_id", activityId).putExtra("activtyName",activityName));
                }else{
                    startActivity(new Intent(EaseWorldDetailActivity_new.this, EaseWorldFreeRankActivity.class).putExtra("activity_id", activityId).putExtra("activtyName",activityName));
                }
                break;
            default:
                break;
        }
    }
    @SuppressLint("CheckResult")
    public void loadJoinPayInfo(){
        // The branches differ only in the endpoint: type 0 calls getPayStyleInfoByType and any
        // other type getPayStyleInfoOther. Both subscriptions join disposables.
        if(activityType==0){
            showLoading();
            disposables.add(RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class)
                    .getPayStyleInfoByType(activityId)
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(new Consumer<GetPayStyleInfo>() {
                        @Override
                        public void accept(GetPayStyleInfo info) {
                            hideLoading();
                            if (info.getCode() == 0){
                                // GetPayStyleInfo must remain Serializable or Parcelable for this
                                // putExtra call to compile.
                                startActivity(new Intent(EaseWorldDetailActivity_new.this,PayGoodsCostActivity.class).putExtra("price",price).putExtra("datas",info));
                            }else{
                                onError(info.getMessage());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            hideLoading();
                            handleError(throwable,EaseWorldDetailActivity_new.this);
                        }
                    }));
        }else{
            showLoading();
            disposables.add(RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class)
                    .getPayStyleInfoOther(activityId)
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(new Consumer<GetPayStyleInfo>() {
                        @Override
                        public void accept(GetPayStyleInfo info) {
                            hideLoading();
                            if (info.getCode() == 0){
                                startActivity(new Intent(EaseWorldDetailActivity_new.this,PayGoodsCostActivity.class).putExtra("price",price).putExtra("datas",info));
                            }else{
                                onError(info.getMessage());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            hideLoading();
                            handleError(throwable,EaseWorldDetailActivity_new.this);
                        }
                    }));
        }
    }
    @Override
    protected void onDestroy() {
        // Disposing pending requests before the base teardown stops any late callback from binding
        // data or starting PayGoodsCostActivity after destruction.
        disposables.clear();
        super.onDestroy();
        if (getBinding().webView != null) {
            // Clearing the content and history and detaching the WebView from its parent before
            // destroy releases it only after it has left the view hierarchy, as WebView.destroy
            // expects.
            getBinding().webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            getBinding().webView.clearHistory();
            ((ViewGroup) getBinding().webView.getParent()).removeView(getBinding().webView);
            getBinding().webView.destroy();
        }
    }
}
