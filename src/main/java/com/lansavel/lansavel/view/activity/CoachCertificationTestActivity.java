/*
 * Fetches the list of certificates from the server and shows it in a vertical RecyclerView through
 * AuthBookAdapter. initView creates an empty list and binds the adapter to that same list
 * instance. initListener requests the data, and on success replaces the list contents in place and
 * tells the adapter to redraw. initData attaches item listeners that do nothing and routes the
 * back arrow to onClick, which closes the screen.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.AuthBookAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.AuthBookInfo;
import com.lansavel.lansavel.databinding.ActivityCoachCertificationTestBinding;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class CoachCertificationTestActivity extends BaseActivity<ActivityCoachCertificationTestBinding> {

    private AuthBookAdapter adapter;
    /**
     * The adapter holds this exact list, so updates must change it in place rather than assign a
     * new list.
     */
    private List<AuthBookInfo.DataBean> certificateList;

    @Override
    protected void initView(ActivityCoachCertificationTestBinding binding, Bundle savedInstanceState) {
        certificateList = new ArrayList<>();
        binding.titleBar.tvTitle.setText("减脂师认证");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new AuthBookAdapter(this, R.layout.rlv_item_coach_certification_test, certificateList);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initListener(Bundle savedInstanceState) {
        // The success consumer hides this indicator whatever code comes back.
        showLoading();
        RetrofitManager.getApiService(getApplicationContext())
                .getAuthBookList()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<AuthBookInfo>() {

                    @Override
                    public void accept(AuthBookInfo info) {

                        if (info.getCode() == 0) {
                            // Clearing before addAll replaces the old rows instead of appending to
                            // them. notifyDataSetChanged then makes the adapter redraw all rows.
                            certificateList.clear();
                            certificateList.addAll(info.getData());
                            adapter.notifyDataSetChanged();
                        } else {
                            // A non-zero code leaves whatever rows were already shown unchanged.
                            onError(info.getMessage());
                        }

                        hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, CoachCertificationTestActivity.this);
                    }
                });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Both callbacks are empty. Taps do nothing, and returning false means long presses are
        // not consumed.
        adapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        getBinding().titleBar.layoutArrowBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Only the back arrow is handled here; super.onClick is not called.
        if (v.getId() == R.id.layout_arrow_back) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coach_certification_test;
    }
}
