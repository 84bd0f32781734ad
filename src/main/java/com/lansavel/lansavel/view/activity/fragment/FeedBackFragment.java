/*
 * Shows the feedback the user has sent and lets them submit more. For a visitor id of "0",
 * initView reads a cached list stored under adviceUploadDir + subId from CacheManager into
 * feedBackList and picks the empty state or the list. A tap on tv_send runs sendFeedBack, which
 * submits the trimmed text. On success it adds the text both to feedBackList (the list shown) and
 * to localFeedBacks, then writes localFeedBacks back to the cache for visitor id "0".
 */
package com.lansavel.lansavel.view.activity.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansavel.lansavel.MyApplication;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.FeedbackAdapter;
import com.lansavel.lansavel.base.BaseFragment;
import com.lansavel.lansavel.bean.BooleanResultInfo;
import com.lansavel.lansavel.config.ApiConfig;
import com.lansavel.lansavel.databinding.FeedBackBinding;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.error.ErrorHandler;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.CacheManager;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FeedBackFragment extends BaseFragment<FeedBackBinding> {

    /**
     * Backs the adapter and is only appended to, so notifyDataSetChanged is enough to show new
     * entries.
     */
    private List<String> feedBackList = new ArrayList<>();
    private FeedbackAdapter feedBackAdapter;
    private AlertDialog dialog;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_feed_back, null);
        return view;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The cache is read only when the visitor id equals "0"; otherwise the list starts empty.
        if (TextUtils.equals("0", PrefsStore.getVisitorId())) {
            // Replaces the initial empty list with whatever the cache holds under this key, which
            // can be null when nothing was stored yet.
            localFeedBacks = (List<String>) CacheManager.get(getContext()).getAsObject(ApiConfig.adviceUploadDir + PrefsStore.getSubId());
            if (!(localFeedBacks == null || localFeedBacks.size() == 0)) {
                feedBackList.addAll(localFeedBacks);
            }
        }
        // An empty list shows the empty view and hint on a white background; otherwise the list is
        // shown on gray.
        if (feedBackList == null || feedBackList.size() == 0) {
            getBinding().emptyView.setVisibility(View.VISIBLE);
            getBinding().emptyHint.setVisibility(View.VISIBLE);
            getBinding().rlvFeedBack.setVisibility(View.GONE);
            getBinding().rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            getBinding().emptyView.setVisibility(View.GONE);
            getBinding().emptyHint.setVisibility(View.GONE);
            getBinding().rlvFeedBack.setVisibility(View.VISIBLE);
            getBinding().rootLayout.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        }
        getBinding().rlvFeedBack.setLayoutManager(new LinearLayoutManager(getContext()));
        feedBackAdapter = new FeedbackAdapter(getContext(), R.layout.rlv_util_feed_back, feedBackList);
        getBinding().rlvFeedBack.setAdapter(feedBackAdapter);
    }

    /**
     * Blank input, including input that is only spaces, gives a toast and sends nothing. A
     * successful send switches the screen out of the empty state, since the list now has at least
     * one entry.
     */
    @SuppressLint("CheckResult")
    private void sendFeedBack() {
        final String advice = getBinding().etFeedBack.getText().toString().trim();
        if (TextUtils.isEmpty(advice)) {
            ToastUtils.showToast("请输入您的反馈内容");
            return;
        }
        showLoadingWithText("发送中，请稍候...");
        RetrofitManager.getInstance(getContext()).create(ApiService.class).submitFeedBack(advice)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BooleanResultInfo>() {
                    @Override
                    public void accept(BooleanResultInfo booleanResultInfo) {
                        hideLoading();
                        if (booleanResultInfo.getCode() == 0) {
                            ToastUtils.showToast("发送成功!");
                            hasSent = true;
                            getBinding().emptyView.setVisibility(View.GONE);
                            getBinding().emptyHint.setVisibility(View.GONE);
                            getBinding().rlvFeedBack.setVisibility(View.VISIBLE);
                            getBinding().rootLayout.setBackgroundColor(getResources().getColor(R.color.bg_gray));
                            feedBackList.add(advice);
                            // localFeedBacks is null when initView found no cache entry, so it is
                            // created here before the first append.
                            if (localFeedBacks == null) {
                                localFeedBacks = new ArrayList<>();
                            }
                            localFeedBacks.add(advice);
                            feedBackAdapter.notifyDataSetChanged();
                            getBinding().etFeedBack.setText("");
                            if (TextUtils.equals("0", PrefsStore.getVisitorId())) {
                                // The whole list is written back under the same key each time,
                                // cast to Serializable for CacheManager.
                                CacheManager.get(getContext()).put(ApiConfig.adviceUploadDir + PrefsStore.getSubId(), (Serializable) localFeedBacks);
                            }
                        } else {
                            onError(booleanResultInfo.getMessage());
                        }
                        onData(booleanResultInfo.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A thrown error is turned into a message by ErrorHandler, and the loading
                        // dialog is then closed.
                        onError(ErrorHandler.INSTANCE.getErrorMessage(throwable, MyApplication.instance, FeedBackFragment.this));
                        hideLoading();
                    }
                });
    }

    private boolean hasSent = false;
    /**
     * The list that gets saved to the cache. It starts empty and is replaced in initView by the
     * cached value for visitor id "0".
     */
    private List<String> localFeedBacks = new ArrayList<>();

    @Override
    protected void initEvent(View view, Bundle savedInstanceState) {
        super.initEvent(view, savedInstanceState);
        // Only tv_send is registered here, and onClick acts only on its id.
        setClickListeners(getBinding().tvSend);
    }

    @Override
    public void onClick(@NonNull View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_send:
                sendFeedBack();
                break;
        }
    }

}
