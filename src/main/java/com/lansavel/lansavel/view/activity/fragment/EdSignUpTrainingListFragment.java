/*
 * Lists training camps for the category given in the "cate_id" argument, with paging, refresh and
 * load-more, and shows a loading dialog while loading. initData sends the request.
 * setUserVisibleHint also reloads page 1 each time the fragment becomes visible after initView,
 * while no load-more is pending. When the fragment becomes hidden, the dialog is dismissed and any
 * refresh or load-more animation stops. bindCourses replaces the list for a first-page load or
 * appends for a load-more, switches the empty view, and passes the list to the adapter.
 */
package com.lansavel.lansavel.view.activity.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.EdAllCourseListAdapter;
import com.lansavel.lansavel.base.BaseFragment;
import com.lansavel.lansavel.bean.EdSignTrainingInfo;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.widget.CustomLinearLayoutManager;
import com.lansavel.lansavel.widget.custom.LoadingAnimationDialog;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class EdSignUpTrainingListFragment extends BaseFragment {
	private RecyclerView courseList;
	private CustomLinearLayoutManager layoutManager;
	private EdAllCourseListAdapter courseAdapter;
	/**
	 * Current list given to the adapter. The server list replaces it for page 1, and later pages
	 * are appended to it.
	 */
	List<EdSignTrainingInfo.DataBean.ListBean> courses = new ArrayList<>();
	private SmartRefreshLayout refreshLayout;
	private int page;
	/**
	 * Set to true by a load-more gesture and set back to false when its response or error arrives.
	 */
	private boolean isLoadingMore;
	private View rootView;
	private String cateId;
	/**
	 * Set in initView and cleared in onDestroy. Visibility changes outside that span load nothing,
	 * and loadingAnimationDialog does not exist before initView.
	 */
	private boolean isLoaded;
	private LoadingAnimationDialog loadingAnimationDialog;
	private RelativeLayout emptyView;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_ed_sign_up_training_list_layout, container, false);
		initViews();
		return rootView;
	}

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		loadingAnimationDialog = new LoadingAnimationDialog(activity);
		loadingAnimationDialog.show();
		isLoaded = true;
		page = 1;
		// The fragment must be created with arguments, because the category id is read here
		// without a null check.
		cateId = getArguments().getString("cate_id");
	}

	private void initViews() {
		courseList = (RecyclerView) rootView.findViewById(R.id.rlv_retail_order);
		refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
		emptyView = (RelativeLayout) rootView.findViewById(R.id.tv_no_data);
		layoutManager = new CustomLinearLayoutManager(activity);
		courseList.setLayoutManager(layoutManager);
		courseAdapter = new EdAllCourseListAdapter(activity);
		courseList.setAdapter(courseAdapter);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			if (isLoaded) {
				// While a load-more is pending, becoming visible does not reset to page 1, so the
				// pending request keeps its page.
				if (!isLoadingMore) {
					loadingAnimationDialog.show();
					page = 1;
					initData(null, null);
				}
			}
		} else {
			if (loadingAnimationDialog != null) {
				loadingAnimationDialog.dismiss();
			}
			// The null checks cover calls made before the view has been created.
			if (refreshLayout != null) {
				refreshLayout.finishRefresh(true);
				refreshLayout.finishLoadMore(true);
			}
		}
	}

	@SuppressLint("CheckResult")
	@Override
	protected void initData(View view, Bundle savedInstanceState) {
		super.initData(view, savedInstanceState);
		RetrofitManager.getInstance(getContext())
				.create(ApiService.class)
				.getTrainingList(cateId, page)
				.compose(RxSchedulers.applySchedulers())
				.subscribe(new Consumer<EdSignTrainingInfo>() {
					@Override
					public void accept(EdSignTrainingInfo edSignTrainingInfo) {
						hideLoading();

						if (edSignTrainingInfo.getCode() == 0) {
							bindCourses(edSignTrainingInfo);

						} else {
							// On a non-zero code the flag and the indicators are reset here,
							// because bindCourses, which normally does this, is not called.
							isLoadingMore = false;
							refreshLayout.finishRefresh(true);
							refreshLayout.finishLoadMore(true);
							loadingAnimationDialog.dismiss();
							onError(edSignTrainingInfo.getMessage());
						}
						onData(edSignTrainingInfo.toString());
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) {
						hideLoading();
						loadingAnimationDialog.dismiss();
						isLoadingMore = false;
						// Page 1 means a first load or a refresh, and any later page means a
						// load-more.
						if (page == 1) {
							refreshLayout.finishRefresh(true);
						} else {
							refreshLayout.finishLoadMore(true);
						}
						handleError(throwable,EdSignUpTrainingListFragment.this);

					}
				});
	}

	private void bindCourses(EdSignTrainingInfo edSignTrainingInfo) {
		// Page 1 with no load-more pending is a refresh, so the server list replaces courses.
		// Otherwise the list is appended and page is capped: with all_page 2, a request for page 3
		// sets page back to 2 and shows a no-more-data toast.
		if (page == 1 && !isLoadingMore) {
			refreshLayout.finishRefresh(true);
			courses = edSignTrainingInfo.getData().getList();
		} else {
			isLoadingMore = false;
			refreshLayout.finishLoadMore(true);

			courses.addAll(edSignTrainingInfo.getData().getList());
			if (page > edSignTrainingInfo.getData().getAll_page()) {
				page = edSignTrainingInfo.getData().getAll_page();
				CommonUtils.showToastImmediate(AppContext.context, "没有更多数据了!");
			}
		}

		// A null list, which can come from a replace, or an empty list shows the empty view and
		// hides the refresh layout.
		if (courses == null || courses.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			refreshLayout.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			refreshLayout.setVisibility(View.VISIBLE);
		}
		courseAdapter.setTrainings(courses, false);
		// The dialog is dismissed here on success. The error paths dismiss it themselves.
		loadingAnimationDialog.dismiss();
	}

	@Override
	protected void initEvent(View view, Bundle savedInstanceState) {
		super.initEvent(view, savedInstanceState);
		refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
			@Override
			public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
				page = 1;
				// The dialog shown here is dismissed in bindCourses or in the error paths of
				// initData.
				loadingAnimationDialog.show();

				initData(null, null);
			}
		});
		refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
			@Override
			public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
				++page;
				isLoadingMore = true;
				initData(null, null);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isLoaded = false;
	}

}
