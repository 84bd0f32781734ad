/*
 * Lists reduce-fat recipe plans: initView wires an adapter to a list this activity owns, then
 * loadPlans fetches all plans once and refills that list on the main thread. The adapter holds the
 * same list object, so clearing and refilling it followed by notifyDataSetChanged is how new data
 * reaches the screen, and an empty-state view shows whenever the list ends up empty.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.ReduceFatRecipeAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.ReduceFatRecipeListBean;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/** The reduce-fat recipe plans; a plan opens ReducedFatRecipeDetailActivity (through the adapter). */
public class ReducedFatRecipeActivity extends BaseActivity<ViewDataBinding> {
    /**
     * Shared with the adapter; replace its contents, not the list object, or the adapter would
     * keep showing the old one.
     */
    private final List<ReduceFatRecipeListBean.DataBeanX.DataBean> plans = new ArrayList<>();
    private ReduceFatRecipeAdapter adapter;
    private View emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reduced_fat_recipe;
    }

    @Override
    protected void initView(ViewDataBinding binding, Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.util_reduce_fat_recipe);
        emptyView = findViewById(R.id.tv_recipe_empty);
        RecyclerView list = findViewById(R.id.rlv_reduce_fat_recipe);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ReduceFatRecipeAdapter(this, R.layout.activity_reduced_fat_recipe_item, plans);
        list.setAdapter(adapter);
        setClickListeners(findViewById(R.id.layout_arrow_back));
        loadPlans();
    }

    /**
     * A code of 0 means success and the plans replace the old ones. Any other code keeps the
     * previous plans and reports the server message; a thrown error goes only to handleError, so
     * the empty view is not touched then.
     */
    @SuppressLint("CheckResult")
    private void loadPlans() {
        showLoading();
        RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class)
                .getReduceFatRecipeList()
                .compose(RxSchedulers.<ReduceFatRecipeListBean>ioToMain())
                .subscribe(new Consumer<ReduceFatRecipeListBean>() {
                    @Override
                    public void accept(ReduceFatRecipeListBean info) {
                        hideLoading();
                        if (info.getCode() == 0) {
                            plans.clear();
                            plans.addAll(info.getData().getData());
                            adapter.notifyDataSetChanged();
                        } else {
                            onError(info.getMessage());
                        }
                        // Runs on both response branches, so a refused first load with nothing
                        // shown still reveals the empty view.
                        emptyView.setVisibility(plans.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, ReducedFatRecipeActivity.this);
                    }
                });
    }

    @Override
    public void onClick(@NonNull View v) {
        if (v.getId() == R.id.layout_arrow_back) {
            finish();
        }
    }
}
