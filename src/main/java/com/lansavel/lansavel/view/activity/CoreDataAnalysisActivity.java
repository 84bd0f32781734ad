/*
 * Shows a body-composition analysis screen. It picks one of three API calls based on the intent's
 * history and user ids and the stored visitor id. From the response it fills the header, the
 * weight and fat-rate change views and a metric list, then switches between the list and an
 * empty-state layout. nowInfoList is the one list shared by the adapter, showData and the
 * item-click handler, so it is cleared and refilled in place rather than replaced. Tapping an item
 * opens a detail screen with the whole list and the tapped position, and a permission result with
 * code 1 can send the user to the app's settings page.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.lansavel.lansavel.MyApplication;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.HealthDataAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.HealthAnalysisInfo;
import com.lansavel.lansavel.databinding.CoreDataCompareBinding;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.error.ErrorHandler;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.dialog.ShareDialog;
import com.lansavel.lansavel.utils.NetworkUtils;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.utils.ToastUtils;
import com.lansavel.lansavel.widget.GlideCircleTransform;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 核心数据分析
 */
public class CoreDataAnalysisActivity extends BaseActivity<CoreDataCompareBinding> {
    /**
     * Created in initView after loadData has already been started; the item listener is attached
     * in initData(Bundle) only if the adapter exists by then.
     */
    private HealthDataAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Backing list handed to the adapter by reference; showData mutates it in place so the adapter
     * sees new rows, and its size decides the empty state. Being an ArrayList, it satisfies the
     * Serializable cast used when opening the detail screen.
     */
    private List<HealthAnalysisInfo.DataBean.NowInfoBean> nowInfoList = new ArrayList<>();
    /**
     * From the "history_id" extra; empty or "0" means no specific record, which makes loadData
     * request the latest analysis instead.
     */
    private String historyId;
    private String userId;
    /**
     * Arrow icons for rises and falls; bounds are set once in initView because
     * setCompoundDrawables draws nothing for a drawable whose bounds were never set.
     */
    private Drawable increaseDrawable;
    private Drawable decreaseDrawable;
    /**
     * Avatar URL from the last successful response, forwarded to the detail screen as "head_url";
     * null until showData has run.
     */
    private String headUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_core_data_compare;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };


    @Override
    protected void initView(CoreDataCompareBinding binding, Bundle savedInstanceState) {
        binding.titleText.setText("核心数据分析");
        // Read before loadData so the request route below can use it.
        historyId = getIntent().getStringExtra("history_id");
        userId = getIntent().getStringExtra("user_id");
        increaseDrawable = getResources().getDrawable(R.mipmap.shangshengzengjia);
        increaseDrawable.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.x14),
                getResources().getDimensionPixelOffset(R.dimen.x30)); // 设置边界

        decreaseDrawable = getResources().getDrawable(R.mipmap.xiajiangjianshao);
        decreaseDrawable.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.x14),
                getResources().getDimensionPixelOffset(R.dimen.x30)); // 设置边界
        initData();
        // Network state decides up front whether any request is made; with no connection only a
        // toast and the empty state are shown.
        loadData(NetworkUtils.isNetworkConnected(CoreDataAnalysisActivity.this));
        // The list views are bound after the request has been started; the response arrives later
        // through the subscriber callback, which then refreshes this adapter.
        adapter = new HealthDataAdapter(CoreDataAnalysisActivity.this, nowInfoList);
        binding.compareList.setLayoutManager(new LinearLayoutManager(CoreDataAnalysisActivity.this));
        binding.compareList.setAdapter(adapter);
    }

    private void initData() {

    }

    /**
     * 设置核心数据
     *
     * @param dataBean
     */
    private void showData(HealthAnalysisInfo.DataBean dataBean) {
        // Hides the tip block when content is null or empty; the setText below still runs and sets
        // that empty text.
        if (TextUtils.isEmpty(dataBean.getContent())) {
            getBinding().contentLayout.setVisibility(View.GONE);
        } else {
            getBinding().contentLayout.setVisibility(View.VISIBLE);
        }

        getBinding().tipContentText.setText(dataBean.getContent());
        // Gender code 2 selects the female placeholder and any other value the male one; Glide
        // shows it only if loading headUrl fails.
        int res = dataBean.getUserInfo().getGender() == 2 ?
                R.mipmap.nv_normal : R.mipmap.nan_normal;
        headUrl = dataBean.getUserInfo().getHeadUrl();
        com.bumptech.glide.Glide.with(this)
                .load(headUrl)
                .transform(new GlideCircleTransform(this, 2,
                        getResources().getColor(R.color.white)))
                .error(res)
                .dontAnimate()
                .into(getBinding().headView);
        getBinding().userNameText.setText(dataBean.getUserInfo().getNickName());
        getBinding().userIdText.setText("ID:" + dataBean.getUserInfo().getId());
        getBinding().dateText.setText(dataBean.getUserInfo().getCreatedTime());//检测时间
        getBinding().weightText.setText(dataBean.getUserInfo().getWeight());//体重

        getBinding().timeNewText.setText(String.format("%s      最新上秤",
                dataBean.getUserInfo().getCreatedTime()));
        getBinding().weightNewText.setText(String.format("%skg",
                dataBean.getUserInfo().getWeight()));
        // Without a comparison date the old-time label keeps whatever text it already had.
        if (!TextUtils.isEmpty(dataBean.getContrast().getDatetime())) {
            getBinding().timeOldText.setText(String.format("对比      %s", dataBean.getContrast().getDatetime()));
        }
        // A strictly positive change gets the up arrow in orange; zero or negative gets the down
        // arrow in the main color. The text shows the absolute value, e.g. -1.5 becomes "1.50kg"
        // next to the down arrow.
        if (dataBean.getContrast().getWeight() > 0) {
            getBinding().weightChangeText.setCompoundDrawables(increaseDrawable, null, null, null);
            getBinding().weightChangeText.setTextColor(ContextCompat.getColor(this, R.color.orage));
        } else {
            getBinding().weightChangeText.setCompoundDrawables(decreaseDrawable, null, null, null);
            getBinding().weightChangeText.setTextColor(ContextCompat.getColor(this, R.color.maincolor));
        }
        getBinding().weightChangeText.setText(String.format(Locale.CHINA, "%.2fkg",
                Math.abs(dataBean.getContrast().getWeight())));
        // Same rule for fat rate: 0.8 shows the up arrow and "0.80%", where %% in the pattern
        // prints a literal percent sign.
        if (dataBean.getContrast().getFat_rate() > 0) {
            getBinding().bmiChangeNum.setCompoundDrawables(increaseDrawable, null, null, null);
            getBinding().bmiChangeNum.setTextColor(ContextCompat.getColor(this, R.color.orage));
        } else {
            getBinding().bmiChangeNum.setCompoundDrawables(decreaseDrawable, null, null, null);
            getBinding().bmiChangeNum.setTextColor(ContextCompat.getColor(this, R.color.maincolor));
        }
        getBinding().bmiChangeNum.setText(String.format(Locale.CHINA, "%.2f%%",
                Math.abs(dataBean.getContrast().getFat_rate())));
        // Clearing then adding keeps the adapter's list reference; getNowInfo must return a
        // non-null collection or addAll throws.
        nowInfoList.clear();
        nowInfoList.addAll(dataBean.getNowInfo());
        adapter.notifyDataSetChanged();
    }


    /**
     * 根据对比布局是否显示，调整图表布局的上边距
     */
    private void adjustChartTopMargin() {
        // When the comparison block is gone the chart is pulled up by a negative margin of 80 raw
        // pixels, otherwise it gets the x12 dimension as spacing. The cast requires chartLayout to
        // sit inside a RelativeLayout.
        if (getBinding().battleLayout.getVisibility() == View.GONE) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getBinding().chartLayout.getLayoutParams();
            layoutParams.topMargin = -80;
            getBinding().chartLayout.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getBinding().chartLayout.getLayoutParams();
            layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.x12);
            getBinding().chartLayout.setLayoutParams(layoutParams);
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Skipped when adapter is still null, in which case list taps do nothing.
        if (adapter != null) {
            adapter.setOnItemClickListener(new HealthDataAdapter.OnHealthItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Intent intent = new Intent(getApplicationContext(), CoreDataDetailActivity3.class);
                    // The full list plus the tapped index is sent so the next screen can page
                    // through all metrics; ids and the avatar URL are forwarded unchanged.
                    intent.putExtra("paramBean", (Serializable) nowInfoList);
                    intent.putExtra("currentPosition", position);
                    intent.putExtra("history_id", historyId);
                    intent.putExtra("user_id", userId);
                    intent.putExtra("head_url", headUrl);
                    startActivity(intent);
                }

                @Override
                public void onItemLongClick(int position) {

                }
            });
        }

        getBinding().shareLayout.setOnClickListener(this);

        getBinding().arrowLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(@NonNull View v) {
        // Only the back-arrow and share ids are handled; clicks from any other view fall through
        // and do nothing.
        switch (v.getId()) {
            case R.id.layout_arrow_back:
                finish();
                break;
            case R.id.layout_share1:
                Bundle bundle = new Bundle();
                // 传递分享的图片
                bundle.putString("pic", "核心数据分析");
                ShareDialog dialog = new ShareDialog();
                dialog.setArguments(bundle);
                dialog.showDialog(CoreDataAnalysisActivity.this, getSupportFragmentManager());
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void loadData(boolean isRefresh) {
        if (isRefresh) {
            // A visitor id of "0" hides the visitor label and any other value shows it, unless the
            // user route below hides it again.
            String visitorId = PrefsStore.getVisitorId();
            if (TextUtils.equals("0", visitorId)) {
                getBinding().isVisitorText.setVisibility(View.GONE);
            } else {
                getBinding().isVisitorText.setVisibility(View.VISIBLE);
            }
            // Reads the same extra as the userId field, shadowing that field within this method.
            String userId = getIntent().getStringExtra("user_id");
            Observable<HealthAnalysisInfo> observable;
            // Route choice: history_id "15" with user_id "42" calls the user endpoint. History_id
            // "15" with user_id "0" or missing calls the visitor endpoint with the stored visitor
            // id. A missing or "0" history_id requests the latest analysis for the visitor
            // regardless of user_id.
            if (!TextUtils.isEmpty(historyId) && !"0".equals(historyId)) {
                if (!TextUtils.isEmpty(userId) && !"0".equals(userId)) {
                    observable = RetrofitManager.getApiService(getApplicationContext())
                            .getUserHealthAnalysis(userId, historyId);
                    getBinding().isVisitorText.setVisibility(View.GONE);
                } else {
                    observable = RetrofitManager.getApiService(getApplicationContext())
                            .getVisitorHealthAnalysis(visitorId, historyId);
                }
            } else {
                observable = RetrofitManager.getApiService(getApplicationContext()).
                        getLatestHealthAnalysis(visitorId);
            }
            observable.compose(RxSchedulers.ioToMain())
                    .subscribe(new Consumer<HealthAnalysisInfo>() {
                                   @Override
                                   public void accept(HealthAnalysisInfo healthAnalysisInfo) {
                                       // A code other than 0 reports the server message and leaves
                                       // the previous list untouched. In both cases the raw
                                       // response goes to onData and the empty state is
                                       // recomputed.
                                       if (healthAnalysisInfo.getCode() == 0) {
                                           showData(healthAnalysisInfo.getData());
                                       } else {
                                           onError(healthAnalysisInfo.getMessage());
                                       }
                                       onData(healthAnalysisInfo.toString());
                                       refreshEmptyState();
                                   }
                               },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                    // Transport or parsing failures are mapped to a readable
                                    // message; the list keeps its earlier contents, so the empty
                                    // state reflects those.
                                    onError(ErrorHandler.INSTANCE.getErrorMessage(throwable, MyApplication.instance,
                                            CoreDataAnalysisActivity.this));
                                    refreshEmptyState();
                                }
                            });
        } else {
            ToastUtils.showToast("请检查网络");
            refreshEmptyState();
        }
    }

    /**
     * 网络加载错误或者成功，判断界面的显示情况
     */
    private void refreshEmptyState() {
        // Called after every load attempt, whether it succeeded, failed or was skipped for lack of
        // network.
        if (nowInfoList.size() == 0) {
            getBinding().compareList.setVisibility(View.GONE);
            getBinding().noDataLayout.setVisibility(View.VISIBLE);
        } else {
            getBinding().compareList.setVisibility(View.VISIBLE);
            getBinding().noDataLayout.setVisibility(View.GONE);
        }

        // Runs last so the chart margin matches the battle layout's visibility at that moment.
        adjustChartTopMargin();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled; each denied permission is checked separately, so several
        // denials can open several dialogs.
        if (requestCode == 1) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // False for a denied permission means the system will not prompt again, so the
                    // dialog points the user to the settings page instead of re-requesting.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        //用户点击了禁止后不在询问   这个方法就会返回false
                        // 此时可以去引导给用户去设置界面打开相关权限便可以将权限自动赋予
                        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("轻盈助手需要存储权限，您需要在设置中打开权限");
                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // The package URI opens this app's own details page; request code
                                // 2 identifies the returned result.
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivityForResult(intent, 2);
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                builder.create().dismiss();
                            }
                        });
                        builder.create().show();
                    }
                }
            }
        }
    }
}
