/*
 * Shows a food bank screen with a list of food categories from the server and a paged list of
 * foods for the selected category. On start initData calls loadFoodClasses, which selects the
 * first category, sets classId and page to 1 and calls loadFoodList. A FoodBankTypeInfo event from
 * EventBus does the same for the chosen position. loadFoodList replaces foodList on page 1 and
 * appends to it on later pages. Pull-to-refresh resets page to 1, while load-more increments it
 * and stops once it passes totalPages. classId, page, totalPages and foodList are shared by all
 * these callbacks, so each list request uses the category and page current when it is sent.
 */
package com.lansavel.lansavel.view.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.FoodBankDetailListAdapter;
import com.lansavel.lansavel.adapter.FoodBankTypeAdapter;
import com.lansavel.lansavel.base.BaseFragment;
import com.lansavel.lansavel.bean.FoodClassInfo;
import com.lansavel.lansavel.bean.FoodListInfo;
import com.lansavel.lansavel.bean.eventbus.FoodBankTypeInfo;
import com.lansavel.lansavel.databinding.FragmentFoodBankBinding;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.view.activity.FoodDetailActivity;
import com.lansavel.lansavel.view.activity.SearchFoodActivity;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class FoodBankFragment extends BaseFragment<FragmentFoodBankBinding> {

    /**
     * Replaced by the server list in loadFoodClasses, so the event handler indexes the same list
     * the type adapter was given.
     */
    private List<FoodClassInfo.DataBean> typeList = new ArrayList<>();
    /**
     * On page 1 this is pointed at the list object from the response, and later pages are appended
     * to it. Item clicks index into it, so its order must match the rows of detailAdapter.
     */
    private List<FoodListInfo.DataBean.ListBean> foodList = new ArrayList<>();
    private FoodBankTypeAdapter typeAdapter;
    private FoodBankDetailListAdapter detailAdapter;
    /**
     * Id of the selected category, sent as a string with every list request.
     */
    private int classId;
    /**
     * 1-based page of the next or last list request. A failed load-more lowers it by one so the
     * same page is asked for again.
     */
    private int page;
    /**
     * Taken from getAllPage of the last successful list response and 0 before that, so a load-more
     * before any response only shows the no-more toast.
     */
    private int totalPages;

    /**
     * Clears the selected flag on every category, marks the one at the event's position, then
     * reloads page 1 for it. Position must be a valid index into typeList or get throws. For
     * example, position 2 of 5 gives flags false, false, true, false, false and classId =
     * typeList.get(2).getId().
     */
    @org.greenrobot.eventbus.Subscribe
    public void foodBankTypeInfo(FoodBankTypeInfo typeInfo) {
        if (typeInfo != null){
            int position = typeInfo.getPosition();
            for (int i = 0; i < typeList.size(); i++) {
                typeList.get(i).setSelected(false);
            }
            typeList.get(position).setSelected(true);
            typeAdapter.notifyDataSetChanged();

            classId = typeList.get(position).getId();
            page = 1;
            loadFoodList();
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getContext(),R.layout.fragment_food_bank,null);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        getBinding().rvFoodType.setLayoutManager(new LinearLayoutManager(getContext()));
        typeAdapter = new FoodBankTypeAdapter(getContext());
        getBinding().rvFoodType.setAdapter(typeAdapter);

        getBinding().rvFoodList.setLayoutManager(new LinearLayoutManager(getContext()));
        // initEvent sets the item listener on detailAdapter, so it relies on this running first.
        detailAdapter = new FoodBankDetailListAdapter(getContext());
        getBinding().rvFoodList.setAdapter(detailAdapter);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        super.initData(rootView, savedInstanceState);
        loadFoodClasses();
    }

    @SuppressLint("CheckResult")
    private void loadFoodClasses() {
        // The Disposable returned by subscribe is not kept, which is what the CheckResult
        // suppression covers. Both callbacks run on the thread chosen by applySchedulers.
        RetrofitManager.getInstance(AppContext.context).create(ApiService.class).getFoodClass("").compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<FoodClassInfo>() {
            @Override
            public void accept(FoodClassInfo foodClassInfo) {
                hideLoading();
                // Code 0 is treated as success and any other code as a server-side error.
                if(foodClassInfo.getCode() == 0){
                    typeList = foodClassInfo.getData();
                    // A null data list becomes an empty list so the size checks below never
                    // dereference null.
                    if (typeList == null){
                        typeList = new ArrayList<>();
                    }
                    if(typeList != null && typeList.size() != 0){
                        getBinding().rltNoData.setVisibility(View.GONE);
                        getBinding().rvFoodType.setVisibility(View.VISIBLE);

                        // The first category is marked before it is handed to the adapter so it
                        // renders as selected, and its page 1 is loaded straight away.
                        typeList.get(0).setSelected(true);
                        typeAdapter.setTypes(typeList);
                        classId = typeList.get(0).getId();
                        page = 1;
                        loadFoodList();
                    }else {
                        getBinding().rltNoData.setVisibility(View.VISIBLE);
                        getBinding().rvFoodType.setVisibility(View.GONE);
                    }
                }else {
                    // On an error code the categories already loaded stay visible; the no-data
                    // view appears only when none were ever loaded.
                    showError(foodClassInfo.getMessage());

                    if(typeList != null && typeList.size() != 0){
                        getBinding().rltNoData.setVisibility(View.GONE);
                        getBinding().rvFoodType.setVisibility(View.VISIBLE);
                    }else {
                        getBinding().rltNoData.setVisibility(View.VISIBLE);
                        getBinding().rvFoodType.setVisibility(View.GONE);
                    }
                }
                // Runs for both success and error codes, but not for a thrown error.
                onData(foodClassInfo.toString());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // A network or parse failure uses the same visibility rule as an error code.
                handleError(throwable,FoodBankFragment.this);
                hideLoading();

                if(typeList != null && typeList.size() != 0){
                    getBinding().rltNoData.setVisibility(View.GONE);
                    getBinding().rvFoodType.setVisibility(View.VISIBLE);
                }else {
                    getBinding().rltNoData.setVisibility(View.VISIBLE);
                    getBinding().rvFoodType.setVisibility(View.GONE);
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    private void loadFoodList() {
        RetrofitManager.getInstance(AppContext.context).create(ApiService.class).getFoodList(classId + "", page).compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<FoodListInfo>() {
            @Override
            public void accept(FoodListInfo foodListInfo) {
                hideLoading();
                if(foodListInfo.getCode() == 0){
                    // Page 1 replaces the list. The old list object is emptied first, then
                    // foodList points at the response list, with null turned into an empty list.
                    if(page == 1){
                        foodList.clear();
                        foodList = foodListInfo.getData().getList();
                        if (foodList == null) {
                            foodList = new ArrayList<>();
                        }
                        if (getBinding().refreshLayout != null) {
                            getBinding().refreshLayout.finishRefresh(true);
                        }
                    }else {
                        // Later pages append, and the load-more indicator is closed instead of the
                        // refresh one.
                        foodList.addAll(foodListInfo.getData().getList());
                        if (getBinding().refreshLayout != null) {
                            getBinding().refreshLayout.finishLoadMore(true);
                        }
                    }

                    // The adapter is only given the list when it has rows; an empty result shows
                    // noFoodView in place of the recycler.
                    if(foodList != null && foodList.size() != 0){
                        getBinding().noFoodView.setVisibility(View.GONE);
                        getBinding().rvFoodList.setVisibility(View.VISIBLE);

                        detailAdapter.setFoods(foodList);
                    }else {
                        getBinding().noFoodView.setVisibility(View.VISIBLE);
                        getBinding().rvFoodList.setVisibility(View.GONE);
                    }
                    // Updated only on success, so a failed request keeps the previous page count.
                    totalPages = foodListInfo.getData().getAllPage();
                }else {
                    showError(foodListInfo.getMessage());

                    // On an error code page 1 just ends the refresh. A later page is rolled back,
                    // so if page 3 fails, page becomes 2 and the next load-more asks for 3 again.
                    if (page == 1) {
                        if (getBinding().refreshLayout != null) {
                            getBinding().refreshLayout.finishRefresh(true);
                        }
                    } else {
                        page--;
                        if (getBinding().refreshLayout != null) {
                            getBinding().refreshLayout.finishLoadMore(true);
                        }
                    }

                    if(foodList != null && foodList.size() != 0){
                        getBinding().noFoodView.setVisibility(View.GONE);
                        getBinding().rvFoodList.setVisibility(View.VISIBLE);
                    }else {
                        getBinding().noFoodView.setVisibility(View.VISIBLE);
                        getBinding().rvFoodList.setVisibility(View.GONE);
                    }
                }
                onData(foodListInfo.toString());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                handleError(throwable,FoodBankFragment.this);
                hideLoading();

                // A thrown error uses the same rollback as an error code, and then shows whatever
                // foodList already holds.
                if (page == 1) {
                    if (getBinding().refreshLayout != null) {
                        getBinding().refreshLayout.finishRefresh(true);
                    }
                } else {
                    page--;
                    if (getBinding().refreshLayout != null) {
                        getBinding().refreshLayout.finishLoadMore(true);
                    }
                }


                if(foodList != null && foodList.size() != 0){
                    getBinding().noFoodView.setVisibility(View.GONE);
                    getBinding().rvFoodList.setVisibility(View.VISIBLE);
                }else {
                    getBinding().noFoodView.setVisibility(View.VISIBLE);
                    getBinding().rvFoodList.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initEvent(View rootView, Bundle savedInstanceState) {
        super.initEvent(rootView, savedInstanceState);
        //设置基础点击事件
        setClickListeners(getBinding().rltSearchFood,getBinding().rltNoData,getBinding().btnRefresh);
        //设置子条目点击事件
        detailAdapter.setOnItemClickListener(new FoodBankDetailListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Passes the food name as "food" and its id as a string as "id", both read from
                // foodList at the clicked row.
                startActivity(new Intent(AppContext.context,FoodDetailActivity.class)
                        .putExtra("food",foodList.get(position).getName())
                        .putExtra("id",foodList.get(position).getId()+"")
                );
            }
        });

        getBinding().refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh reloads page 1 of the current classId.
                page = 1;
                loadFoodList();
            }
        });

        getBinding().refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // page is raised before the check. With totalPages 3 and page 3, page becomes 4,
                // no request is sent, the indicator closes after a 1000 ms delay and the no-more
                // toast appears.
                page++;
                if (page > totalPages) {
                    refreshlayout.finishLoadMore(1000);
                    CommonUtils.showToast(AppContext.context, "没有更多数据了");
                }else {
                    loadFoodList();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.rlt_search_food:
                //进入搜索页
                startActivity(new Intent(getContext(),SearchFoodActivity.class));
                break;
            // Falls through to btn_refresh, so both views show the loading text and reload the
            // categories. On success that also reloads page 1 of the first category.
            case R.id.rlt_no_data:
                //数据刷新页面
            case R.id.btn_refresh:
                showLoadingWithText("刷新中，请稍候...");
                loadFoodClasses();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so the destroyed fragment no longer receives
        // events.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }
}
