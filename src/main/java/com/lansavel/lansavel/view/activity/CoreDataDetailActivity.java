/*
 * Shows the detail of one body metric passed in the "paramBean" extra. For threshold metrics it
 * parses the value and the limit numbers printed in the layout's limit TextViews, then shows the
 * single band mark the value falls into. For obesity it shows the level label whose text equals
 * the item's title. A request keyed by the visitor id and the metric key fetches explanatory text,
 * shown with line feeds removed, and its Disposable is kept so onDestroy can cancel it.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lansavel.lansavel.MyApplication;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.HealthAnalysisDetailInfo;
import com.lansavel.lansavel.bean.HealthAnalysisDetailInfo2;
import com.lansavel.lansavel.bean.HealthAnalysisInfo;
import com.lansavel.lansavel.databinding.ActivityCoreDataDetailBinding;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.error.ErrorHandler;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.Logger;
import com.lansavel.lansavel.utils.PrefsStore;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class CoreDataDetailActivity extends BaseActivity<ActivityCoreDataDetailBinding> {
    /**
     * Held so onDestroy can dispose the subscription and stop its callbacks once the screen is
     * gone.
     */
    private Disposable detailDisposable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_core_data_detail;
    }

    @Override
    protected void initView(ActivityCoreDataDetailBinding binding, Bundle savedInstanceState) {
        binding.titleBar.titleText.setText("数据详情");
        // The extra must hold a single NowInfoBean with a non-null key, since switching on a null
        // String throws NullPointerException.
        HealthAnalysisInfo.DataBean.NowInfoBean item = (HealthAnalysisInfo.DataBean.NowInfoBean) getIntent().getSerializableExtra("paramBean");
        String key = item.getKey();
        String valData = item.getValData();
        String title = item.getTitle();
        // Keys not listed reach default and reveal no section, leaving only the title bar.
        switch (key) {
            case "fatRate":
                binding.fatRateLayout.setVisibility(View.VISIBLE);
                // Bands are checked top-down with inclusive upper limits, so a value equal to a
                // limit falls in the lower band. For example, with limit texts 10, 20 and 25, a
                // value of 20 shows the normal mark and 25.1 the over mark. Both valData and every
                // limit text must parse as a float, otherwise Float.valueOf throws
                // NumberFormatException.
                if (Float.valueOf(valData) <= Float.valueOf(binding.fatRateLowLimitText.getText().toString())) {
                    binding.fatRateLowMark.setVisibility(View.VISIBLE);
                } else if (Float.valueOf(valData) <= Float.valueOf(binding.fatRateNormalLimitText.getText().toString()) && Float.valueOf(valData) > Float.valueOf(binding.fatRateLowLimitText.getText().toString())) {
                    binding.fatRateNormalMark.setVisibility(View.VISIBLE);
                } else if (Float.valueOf(valData) > Float.valueOf(binding.fatRateNormalLimitText.getText().toString()) && Float.valueOf(valData) <= Float.valueOf(binding.fatRateHighLimitText.getText().toString())) {
                    binding.fatRateHighMark.setVisibility(View.VISIBLE);
                } else if (Float.valueOf(valData) > Float.valueOf(binding.fatRateHighLimitText.getText().toString())) {
                    binding.fatRateOverMark.setVisibility(View.VISIBLE);
                }
                break;
            case "obesity":
                // Logs the matched key at error level before the level lookup.
                Logger.e("item == ", key);
                binding.obesityLayout.setVisibility(View.VISIBLE);
                // Matching is exact text equality between the item's title and a level label's
                // text; if no label matches, the obesity layout shows no level.
                if (TextUtils.equals(title, binding.obesityFirstLevelText.getText().toString())) {
                    binding.obesityFirstLevelText.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(title, binding.obesitySecondLevelText.getText().toString())) {
                    binding.obesitySecondLevelText.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(title, binding.obesityThirdLevelText.getText().toString())) {
                    binding.obesityThirdLevelText.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(title, binding.obesityFourthLevelText.getText().toString())) {
                    binding.obesityFourthLevelText.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(title, binding.obesityFifthLevelText.getText().toString())) {
                    binding.obesityFifthLevelText.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(title, binding.obesitySixthLevelText.getText().toString())) {
                    binding.obesitySixthLevelText.setVisibility(View.VISIBLE);
                }
                break;
            case "subcutaneousFat":
                binding.subcutaneousFatLayout.setVisibility(View.VISIBLE);
                // Same four-band scheme as fat rate, using the subcutaneous fat limit texts, with
                // an equal value staying in the lower band.
                if (Float.valueOf(valData) <= Float.valueOf(binding.subcutaneousFatLowLimitText.getText().toString())) {
                    binding.subcutaneousFatLowMark.setVisibility(View.VISIBLE);
                } else if (Float.valueOf(valData) > Float.valueOf(binding.subcutaneousFatLowLimitText.getText().toString())
                        && Float.valueOf(valData) <= Float.valueOf(binding.subcutaneousFatNormalLimitText.getText().toString())) {
                    binding.subcutaneousFatNormalMark.setVisibility(View.VISIBLE);
                } else if (Float.valueOf(valData) > Float.valueOf(binding.subcutaneousFatNormalLimitText.getText().toString())
                        && Float.valueOf(valData) <= Float.valueOf(binding.subcutaneousFatHighLimitText.getText().toString())) {
                    binding.subcutaneousFatHighMark.setVisibility(View.VISIBLE);
                } else if (Float.valueOf(valData) > Float.valueOf(binding.subcutaneousFatHighLimitText.getText().toString())) {
                    binding.subcutaneousFatOverMark.setVisibility(View.VISIBLE);
                }
                break;
            case "visceralFat":
                binding.visceralFatLayout.setVisibility(View.VISIBLE);
                // Visceral fat has only low and normal limits, so anything above normal falls into
                // the high band. For example, with limits 9 and 14, a value of 14 is normal and
                // 14.5 is high.
                if (Float.valueOf(valData) <= Float.valueOf(binding.visceralFatLowLimitText.getText().toString())) {
                    binding.visceralFatLowMark.setVisibility(View.VISIBLE);
                } else if (Float.valueOf(valData) > Float.valueOf(binding.visceralFatLowLimitText.getText().toString())
                        && Float.valueOf(valData) <= Float.valueOf(binding.visceralFatNormalLimitText.getText().toString())) {
                    binding.visceralFatNormalMark.setVisibility(View.VISIBLE);
                } else if (Float.valueOf(valData) > Float.valueOf(binding.visceralFatNormalLimitText.getText().toString())) {
                    binding.visceralFatHighMark.setVisibility(View.VISIBLE);
                }
                break;
            case "proteinRate":
                binding.proteinRateLayout.setVisibility(View.VISIBLE);
                // Three bands as for visceral fat, using the protein rate limit texts.
                if (Float.valueOf(valData) <= Float.valueOf(binding.proteinRateLowLimitText.getText().toString())) {
                    binding.proteinRateLowMark.setVisibility(View.VISIBLE);
                } else if (Float.valueOf(valData) > Float.valueOf(binding.proteinRateLowLimitText.getText().toString())
                        && Float.valueOf(valData) <= Float.valueOf(binding.proteinRateNormalLimitText.getText().toString())) {
                    binding.proteinRateNormalMark.setVisibility(View.VISIBLE);
                } else if (Float.valueOf(valData) > Float.valueOf(binding.proteinRateNormalLimitText.getText().toString())) {
                    binding.proteinRateHighMark.setVisibility(View.VISIBLE);
                }
                break;
            case "moisture":
                binding.moistureLayout.setVisibility(View.VISIBLE);
                // Three bands as for visceral fat, using the moisture limit texts.
                if (Float.valueOf(valData) <= Float.valueOf(binding.moistureLowLimitText.getText().toString())) {
                    binding.moistureLowMark.setVisibility(View.VISIBLE);
                } else if (Float.valueOf(valData) > Float.valueOf(binding.moistureLowLimitText.getText().toString())
                        && Float.valueOf(valData) <= Float.valueOf(binding.moistureNormalLimitText.getText().toString())) {
                    binding.moistureNormalMark.setVisibility(View.VISIBLE);
                } else if (Float.valueOf(valData) > Float.valueOf(binding.moistureNormalLimitText.getText().toString())) {
                    binding.moistureHighMark.setVisibility(View.VISIBLE);
                }
                break;
            case "muscleRate":
                binding.muscleRateLayout.setVisibility(View.VISIBLE);
                // Three bands as for visceral fat, using the muscle rate limit texts.
                if (Float.valueOf(valData) <= Float.valueOf(binding.muscleRateLowLimitText.getText().toString())) {
                    binding.muscleRateLowMark.setVisibility(View.VISIBLE);
                } else if (Float.valueOf(valData) > Float.valueOf(binding.muscleRateLowLimitText.getText().toString())
                        && Float.valueOf(valData) <= Float.valueOf(binding.muscleRateNormalLimitText.getText().toString())) {
                    binding.muscleRateNormalMark.setVisibility(View.VISIBLE);
                } else if (Float.valueOf(valData) > Float.valueOf(binding.muscleRateNormalLimitText.getText().toString())) {
                    binding.muscleRateHighMark.setVisibility(View.VISIBLE);
                }
                break;
            case "boneMass":
                binding.boneMassLayout.setVisibility(View.VISIBLE);
                // Three bands as for visceral fat, using the bone mass limit texts.
                if (Float.valueOf(valData) <= Float.valueOf(binding.boneMassLowLimitText.getText().toString())) {
                    binding.boneMassLowMark.setVisibility(View.VISIBLE);
                } else if (Float.valueOf(valData) > Float.valueOf(binding.boneMassLowLimitText.getText().toString())
                        && Float.valueOf(valData) <= Float.valueOf(binding.boneMassNormalLimitText.getText().toString())) {
                    binding.boneMassNormalMark.setVisibility(View.VISIBLE);
                } else if (Float.valueOf(valData) > Float.valueOf(binding.boneMassNormalLimitText.getText().toString())) {
                    binding.boneMassHighMark.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    @SuppressLint("CheckResult")
    protected void initListener(Bundle savedInstanceState) {
        // Reads the same extra again; its key selects which detail text the server returns.
        HealthAnalysisInfo.DataBean.NowInfoBean item = (HealthAnalysisInfo.DataBean.NowInfoBean) getIntent().getSerializableExtra("paramBean");
        // The request carries the stored visitor id, not a user id, together with the metric key.
        detailDisposable = RetrofitManager.getInstance(getApplicationContext())
                .create(ApiService.class)
                .getHealthAnalysisDetail(PrefsStore.getVisitorId(), item.getKey())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<HealthAnalysisDetailInfo2>() {
                    @Override
                    public void accept(HealthAnalysisDetailInfo2 healthAnalysisDetailInfo) {
                        // A non-zero code reports the server message and leaves the detail text
                        // unset; the raw response is passed to onData either way.
                        if (healthAnalysisDetailInfo.getCode() != 0) {
                            onError(healthAnalysisDetailInfo.getMessage());
                        } else {
                            showDetail(healthAnalysisDetailInfo.getData());
                        }
                        onData(healthAnalysisDetailInfo.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Failures only produce an error message; no retry is made.
                        onError(ErrorHandler.INSTANCE.getErrorMessage(throwable, MyApplication.instance, CoreDataDetailActivity.this));
                    }
                });
    }

    private void showDetail(HealthAnalysisDetailInfo.DataBean data) {
        // The content must be non-null, because stripNewlines calls replaceAll on it.
        getBinding().detailContentText.setText(stripNewlines(data.getContent()));
    }

    /**
     * Removes every line feed, e.g. "a\nb\nc" becomes "abc"; carriage returns are left in place.
     */
    public String stripNewlines(String string) {
        return string.replaceAll("\n", "");
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Only the back layout is registered here, so onClick does not check the view id.
        getBinding().titleBar.backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Null when initListener has not run; disposing stops the callbacks from touching the
        // binding after destroy.
        if (detailDisposable != null) {
            detailDisposable.dispose();
        }
        super.onDestroy();
    }
}
