/*
 * Finds one notice by id by walking the notice list page by page. loadPage(1) starts the search,
 * and each response is scanned for the id. If the id is missing and more pages remain, the next
 * page is requested; after last_page a not-found error is shown. The loader shown in initView
 * stays up across the page requests and is hidden when the notice is found or the search ends on a
 * code.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.NoticeSysBean;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;

import io.reactivex.functions.Consumer;

/**
 * One system notice, by the int extra "id": its title, time and content, found in the notice
 * list page by page. A content that is a web address is shown as that page.
 */
public class NoticeDetailActivity extends BaseActivity<ViewDataBinding> {
    private int noticeId;
    private TextView titleView, timeView, contentView;
    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_detail;
    }

    @Override
    protected void initView(ViewDataBinding binding, Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.notice_title);
        titleView = findViewById(R.id.tv_notice_title);
        timeView = findViewById(R.id.tv_notice_time);
        contentView = findViewById(R.id.tv_notice_content);
        webView = findViewById(R.id.web_notice);
        setClickListeners(findViewById(R.id.layout_arrow_back));
        // Without the extra the id is 0, and the search then looks for a notice whose id is 0.
        noticeId = getIntent().getIntExtra("id", 0);
        showLoading();
        loadPage(1);
    }

    @SuppressLint("CheckResult")
    private void loadPage(final int page) {
        RetrofitManager.getApiService(getApplicationContext())
                .getNoticeList(page)
                .compose(RxSchedulers.<NoticeSysBean>ioToMain())
                .subscribe(new Consumer<NoticeSysBean>() {
                    @Override
                    public void accept(NoticeSysBean info) {
                        if (info.getCode() != 0) {
                            hideLoading();
                            onError(info.getMessage());
                            return;
                        }
                        // The inner getData() is this page's list of notices.
                        for (NoticeSysBean.DataBean.MessageBean notice : info.getData().getData()) {
                            if (notice.getId() == noticeId) {
                                hideLoading();
                                showNotice(notice);
                                return;
                            }
                        }
                        // Each page is requested from the previous page's response, so pages are
                        // fetched one after another. Example: with last_page 3 and the notice on
                        // page 3, three requests are made.
                        if (page < info.getData().getLast_page()) {
                            loadPage(page + 1);
                        } else {
                            hideLoading();
                            onError("公告不存在");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, NoticeDetailActivity.this);
                    }
                });
    }

    private void showNotice(NoticeSysBean.DataBean.MessageBean notice) {
        titleView.setText(notice.getTitle());
        timeView.setText(notice.getCreated_at());
        String content = notice.getContent();
        if (content.startsWith("http://") || content.startsWith("https://")) {
            contentView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(content);
        } else {
            // In the text case the WebView's visibility is not changed, so it stays as the layout
            // sets it.
            contentView.setText(content);
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        if (v.getId() == R.id.layout_arrow_back) {
            finish();
        }
    }
}
