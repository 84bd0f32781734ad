/*
 * Splash-style advertising screen: shows an image whose URL, a countdown length, a click-through
 * link and a need_fill flag come from the launching intent, then moves on when the countdown bar
 * reaches zero or the user skips. Each of these exits starts FillInformationActivity when
 * need_fill is true and MainActivity2 otherwise, then finishes this screen. Tapping the image,
 * when it has a web link, opens AdvertisingPageSkipActivity instead and passes need_fill on so
 * that screen can pick the same next screen.
 */
package com.lansavel.lansavel.view.activity;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lansavel.lansavel.MainActivity2;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.widget.custom.CircleProgressBar2;

public class AdvertisingPageActivity extends BaseActivity {
    private CircleProgressBar2 countdownProgressBar;
    private ImageView backgroundImage, logoImage;
    private LinearLayout skipLayout;
    /**
     * Countdown length in milliseconds from the "time" extra; 0 when absent.
     */
    private int timeMillis;
    private String imageUrl;
    private String advertisingUrl;
    private boolean needFill;

    @Override
    protected int getLayoutId() {
        return R.layout.activitiy_advertising_page;
    }

    @Override
    protected void initView(ViewDataBinding binding, Bundle savedInstanceState) {
        backgroundImage = (ImageView) findViewById(R.id.iv_advertising_bg);
        skipLayout = (LinearLayout) findViewById(R.id.llt_skip);
        logoImage = (ImageView) findViewById(R.id.iv_app_logo);
        countdownProgressBar = (CircleProgressBar2) findViewById(R.id.circleProgressBar);
        needFill = getIntent().getBooleanExtra("need_fill", false);
        imageUrl = getIntent().getStringExtra("img");
        timeMillis = getIntent().getIntExtra("time", 0);
        advertisingUrl = getIntent().getStringExtra("url");
        Glide.with(AppContext.context)
                .load(imageUrl)
                .listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        Glide.with(AppContext.context).load(R.mipmap.ic_logo_new).transform(new CenterCrop(), new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL)).into(logoImage);
                        logoImage.setVisibility(View.VISIBLE);
                        backgroundImage.setVisibility(View.GONE);
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(backgroundImage);
        // Only a positive time overrides the bar's duration; otherwise the bar keeps its own
        // default.
        if (timeMillis > 0)
            countdownProgressBar.setTimeMillis(timeMillis);

        countdownProgressBar.start();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setClickListeners(skipLayout, backgroundImage);
        countdownProgressBar.setCountdownProgressListener(new CircleProgressBar2.OnCountdownProgressListener() {
            @Override
            public void onProgress(int progress) {
                // Navigation fires only when the reported progress is exactly 0, the end of the
                // countdown.
                if (0 == progress) {
                    if (needFill) {
                        startActivity(new Intent(AppContext.context, FillInformationActivity.class));
                    } else {
                        startActivity(new Intent(AppContext.context, MainActivity2.class));
                    }
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_advertising_bg:
                // The image acts as a link only when the url extra is non-empty and contains
                // "http"; otherwise the tap is ignored and the countdown keeps running.
                if (TextUtils.isEmpty(advertisingUrl)) return;
                if (!advertisingUrl.contains("http") && !advertisingUrl.contains("https")) return;
                startActivity(new Intent(this, AdvertisingPageSkipActivity.class)
                        .putExtra("url", advertisingUrl)
                        .putExtra("need_fill",needFill));
                // Finishing leads to onDestroy, which stops the countdown, so its end cannot start
                // a second screen.
                finish();
                break;
            case R.id.llt_skip:
                if (needFill) {
                    startActivity(new Intent(AppContext.context, FillInformationActivity.class));
                } else {
                    startActivity(new Intent(AppContext.context, MainActivity2.class));
                }
                finish();
                break;
            default:
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown when the screen is destroyed.
        countdownProgressBar.stop();
    }
}
