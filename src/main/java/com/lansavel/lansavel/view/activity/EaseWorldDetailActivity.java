/*
 * Shows one fat-loss competition. initView reads the activity id and type from the launching
 * Intent and prepares the WebView, initListener then fetches the detail, and bindDetail fills the
 * header, counters, description and join button from the response. The description is drawn either
 * as styled HTML in the WebView, whose client rescales images after each page load, or as plain
 * text fields. Tapping join fetches payment options from the endpoint chosen by activityType and
 * opens the payment screen with the stored price, and the title row opens one of two ranking
 * screens by the same type. onDestroy detaches and destroys the WebView.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.lansavel.lansavel.databinding.ActivityEaseWorldDatailBinding;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;

import io.reactivex.functions.Consumer;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description:活动详情页 减脂比赛
 */
public class EaseWorldDetailActivity extends BaseActivity<ActivityEaseWorldDatailBinding> {

    /**
     * Replaced in initView by the "activity_id" extra, or by null if that extra is missing. It
     * keys the detail request, both payment requests and every screen opened from here.
     */
    private String activityId="";
    private String activityName;
    /**
     * Kept from the detail response so the payment screen receives the same price string shown
     * here; it is null until bindDetail runs.
     */
    private String price;
   /**
    * Server flags copied in bindDetail; only isIn and participateState steer the join button on
    * this screen.
    */
   private int status,isIn,participateState;
    /**
     * Stays -1 when the "activity_type" extra is absent. Only 0 selects getPayStyleInfoByType and
     * EaseWorldRankActivity; any other value, -1 included, takes the other branches.
     */
    private int activityType=-1;

    @Override
    protected void initView(ActivityEaseWorldDatailBinding binding, Bundle savedInstanceState) {
        activityId = getIntent().getStringExtra("activity_id");
        activityType = getIntent().getIntExtra("activity_type",-1);
        binding.layoutTitle.tvTitle.setText("减脂比赛活动");
        // CSS put in front of every HTML description before it is loaded, setting base font size,
        // line height, text colors and link color; assigned here, after the field initializer has
        // already run.
        htmlStyle = "<style>* {font-size:14px;line-height:22px;color:#666666} p {color:#333333;} a {color:#3E62A6;} </style>";
        // JavaScript must stay enabled, or the image-scaling script injected when a page finishes
        // would not run.
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        binding.webView.getSettings().setBuiltInZoomControls(false);
        binding.webView.getSettings().setSupportZoom(false);
        binding.webView.getSettings().setDisplayZoomControls(false);
        binding.webView.setWebViewClient(new DetailWebViewClient(binding.webView));
    }

    /**
     * Keeps every navigation inside this WebView and, after each load, runs the image-scaling
     * script on the WebView passed to the constructor.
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
            // stay within the view width.
            injectImageScaling(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in the same view and returning true keeps link taps inside this
            // WebView instead of passing them to another app.
            view.loadUrl(url);
            return true;
        }
    }


    @Override
    protected void initListener(Bundle savedInstanceState) {
        // The detail request starts here; its result arrives asynchronously and is bound in
        // bindDetail.
        loadActivityDetail();
    }

    @SuppressLint("CheckResult")
    private void loadActivityDetail() {
        // Each callback below calls hideLoading first, so the indicator is dismissed on success,
        // on a server error code and on a network failure alike.
        showLoading();
        RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class)
                .getEasyWorldDetail(activityId,"android", CommonUtils.getVersionName(AppContext.instance))
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<EasyWorldDetailInfo>() {
                    @Override
                    public void accept(EasyWorldDetailInfo info) {
                        hideLoading();
                        // A code of 0 means success; any other code shows the server's message and
                        // leaves the views unfilled.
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
                        handleError(throwable, EaseWorldDetailActivity.this);
                    }
                });
    }

    /**
     * Filled by bindDetail from the surplus-day text; it stays empty, so the view shows nothing,
     * when the server sends no such text.
     */
    String surplusDayHtml="";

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

    private String htmlStyle = "";

    private void bindDetail(EasyWorldDetailInfo.DataBean data) {
        activityName= data.getName();
        // The invite-code button is always hidden on this screen, though initData still registers
        // its click.
        getBinding().btnCheckCodeList.setVisibility(View.GONE);
        // Corners are rounded with radius 10 and margin 0; if the image fails to load, the
        // free_activity mipmap is shown instead.
        com.bumptech.glide.Glide.with(this).load(data.getImg()).transform(new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL)).error(R.mipmap.free_activity).into(getBinding().ivActivity);
        // Stores the name in a static field of ApiConfig, so the value is visible app-wide until
        // overwritten.
        ApiConfig.sActivityName = data.getName();
        getBinding().tvActivityName.setText(data.getName());
        // The flag text is always shown with a trailing ellipsis.
        getBinding().tvFlag.setText( data.getFlag() + "...");
        getBinding().tvActivityDate.setText(data.getActivityDate());
        price = data.getPrice();
        getBinding().tvPrice.setText( "¥ " + price);
        // 把剩余天数里的第一个数字标成绿色
        if (!TextUtils.isEmpty(data.getSurplusDay())) {
            String day=extractFirstNumber(data.getSurplusDay());
            // Splitting on the first number's digits puts the text before it at index 0. For
            // example "剩余12天" gives ["剩余","天"], index 0 gets the colored "12" appended, and the
            // rest follows unchanged, producing "剩余<font ...>12</font>天".
            String[] results=data.getSurplusDay().split(day);
            for (int i=0;i<results.length;i++){
                if(i==0){
                    surplusDayHtml+=results[i]+"<font color='#7fd6be'>"+day + "</font>";
                }else{
                    surplusDayHtml+=results[i];
                }
            }
        }
        // Html.fromHtml turns the font tag into a colored span.
        getBinding().tvSurplusDay.setText(Html.fromHtml(surplusDayHtml));
        // Four nested big tags enlarge the participant count well above the trailing people label.
        getBinding().tvNumPeople.setText(Html.fromHtml("<font color='#7fd6be'><big><big><big><big>"+data.getNumPeople()+"</big></big></big></big></font>人"));
        // A missing weight is written back into the bean as "0.00", so the counter never shows an
        // empty value.
        if(TextUtils.isEmpty(data.getWeight())){
            data.setWeight("0.00");
        }
        // With no unit from the server the weight is labeled in jin; otherwise the server's unit
        // follows the number.
        if(TextUtils.isEmpty(data.getUnit())){
            getBinding().tvWeight.setText(Html.fromHtml("<font color='#7fd6be'><big><big><big><big>"+data.getWeight()+"</big></big></big></big></font>斤"));
        }else{
            getBinding().tvWeight.setText(Html.fromHtml("<font color='#7fd6be'><big><big><big><big>"+data.getWeight()+"</big></big></big></big></font>"+data.getUnit()));
        }

        String explain_html  = data.getExplain_html();
        // HTML descriptions go to the WebView with htmlStyle in front. Without HTML, the plain
        // explain and rule texts are set and the WebView keeps its layout visibility.
        if (!TextUtils.isEmpty(data.getExplain_html())) {
            getBinding().webView.setVisibility(View.VISIBLE);
            getBinding().webView.loadDataWithBaseURL(null, htmlStyle + explain_html, "text/html", "utf-8", null);
        } else {
            getBinding().tvExplain.setText(data.getExplain());
            getBinding().tvRule.setText(data.getRule());
        }
        status=data.getStatus();
        isIn=data.isIn();
        participateState=data.is_participate_in();
        // isIn 1 hides the join button. With isIn 0, participateState 0 hides it and 1 shows it
        // with the join text and background. Any other combination leaves the button as the layout
        // set it.
        if(isIn==1){
            //已参加
             getBinding().btnJoin.setVisibility(View.GONE);
        }else if(isIn==0){
            //未参加
            if(participateState==0){
                getBinding().btnJoin.setVisibility(View.GONE);
            }else if(participateState==1){
                getBinding().btnJoin.setVisibility(View.VISIBLE);
                getBinding().btnJoin.setText("我要加入");
                getBinding().btnJoin.setBackgroundColor(getResources().getColor(R.color.btn_bg3));
            }
        }
    }

    private void injectImageScaling(WebView view) {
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
        return R.layout.activity_ease_world_datail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setClickListeners(getBinding().layoutTitle.layoutArrowBack,getBinding().rlTitle,getBinding().btnJoin,getBinding().btnCheckCodeList);    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()){
            case R.id.layout_arrow_back:
                finish();
                break;
            case R.id.btn_join:
                loadJoinPayInfo();
                break;
            case R.id.btn_check_code_list:
                //邀请码列表
                startActivity(new Intent(EaseWorldDetailActivity.this,InviteCodeListActivity.class).putExtra("activity_id",activityId));
                break;
            case R.id.rl_title://查看排名页面
                // Type 0 opens EaseWorldRankActivity and any other type the free variant. Both get
                // the id and the name under the key "activtyName", which the receiving screens
                // must read with exactly that spelling.
                if(activityType==0){
                    startActivity(new Intent(EaseWorldDetailActivity.this, EaseWorldRankActivity.class).putExtra("activity_id", activityId).putExtra("activtyName",activityName));
                }else{
                    startActivity(new Intent(EaseWorldDetailActivity.this, EaseWorldFreeRankActivity.class).putExtra("activity_id", activityId).putExtra("activtyName",activityName));
                }
                break;
            default:
                break;
        }
    }
    @SuppressLint("CheckResult")
    public void loadJoinPayInfo(){
        // The two branches differ only in the endpoint: type 0 calls getPayStyleInfoByType and any
        // other type getPayStyleInfoOther. On success both open PayGoodsCostActivity with the
        // price and the whole response.
        if(activityType==0){
            showLoading();
            RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class)
                    .getPayStyleInfoByType(activityId)
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(new Consumer<GetPayStyleInfo>() {
                        @Override
                        public void accept(GetPayStyleInfo info) {
                            hideLoading();
                            if (info.getCode() == 0){
                                // GetPayStyleInfo must remain Serializable or Parcelable for this
                                // putExtra call to compile.
                                startActivity(new Intent(EaseWorldDetailActivity.this,PayGoodsCostActivity.class).putExtra("price",price).putExtra("datas",info));
                            }else{
                                onError(info.getMessage());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            hideLoading();
                            handleError(throwable,EaseWorldDetailActivity.this);
                        }
                    });
        }else{
            showLoading();
            RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class)
                    .getPayStyleInfoOther(activityId)
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(new Consumer<GetPayStyleInfo>() {
                        @Override
                        public void accept(GetPayStyleInfo info) {
                            hideLoading();
                            if (info.getCode() == 0){
                                startActivity(new Intent(EaseWorldDetailActivity.this,PayGoodsCostActivity.class).putExtra("price",price).putExtra("datas",info));
                            }else{
                                onError(info.getMessage());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            hideLoading();
                            handleError(throwable,EaseWorldDetailActivity.this);
                        }
                    });
        }
    }
    @Override
    protected void onDestroy() {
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
