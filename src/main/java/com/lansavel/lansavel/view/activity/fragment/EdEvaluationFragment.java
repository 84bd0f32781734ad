/*
 * Shows a paged list of evaluations, filtered by the goods, ticket and course ids from the
 * arguments, with pull-to-refresh and load-more. Both gestures set page and isRefresh and run
 * initData again. initData replaces the list on a refresh or appends to it on a load-more,
 * switches between the list and an empty view, and hands the list to the adapter. Each request is
 * added to compositeDisposable, and onDestroyView clears it so that responses arriving after the
 * view is gone are dropped.
 */
package com.lansavel.lansavel.view.activity.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.EdEvaluationAdapter;
import com.lansavel.lansavel.base.BaseFragment;
import com.lansavel.lansavel.bean.EdEvaluationListInfo;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class EdEvaluationFragment extends BaseFragment {
	private RecyclerView evaluationList;
	private LinearLayoutManager layoutManager;
	private EdEvaluationAdapter evaluationAdapter;
	private List<EdEvaluationListInfo.DataBean.ListBean> evaluations = new ArrayList<>();
	private int goodsId;
	private int ticketId;
	private int courseId;
	private SmartRefreshLayout refreshLayout;
	/**
	 * Page number sent with the request, starting at 1. initView and refresh reset it to 1, and
	 * load-more increases it by one.
	 */
	private int page;
	/**
	 * Chooses whether the response replaces or extends the list, and which finish method of the
	 * refresh layout is called. It starts true, so the first load replaces the list.
	 */
	private boolean isRefresh = true;
	private RelativeLayout emptyView;
	private final CompositeDisposable compositeDisposable = new CompositeDisposable();

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ed_evaluation_layout, container, false);
		evaluationList = (RecyclerView) view.findViewById(R.id.rlv_evaluation_content);
		refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
		emptyView = (RelativeLayout) view.findViewById(R.id.tv_no_data);
		return view;
	}

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		if (getArguments() != null) {
			// Any id missing from the arguments is sent as 0.
			goodsId = getArguments().getInt("goods_id", 0);
			ticketId = getArguments().getInt("ticket_id", 0);
			courseId = getArguments().getInt("course_id", 0);
		}
		page = 1;
		initList();
	}

	public void initList() {
		layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
		evaluationAdapter = new EdEvaluationAdapter(activity);
		evaluationList.setLayoutManager(layoutManager);
		evaluationList.setAdapter(evaluationAdapter);
		// The adapter receives the current list object. After a refresh the field points to a
		// different list, which is why setEvaluations is called again after each successful
		// response.
		evaluationAdapter.setEvaluations(evaluations);
	}

	@SuppressLint("CheckResult")
	@Override
	protected void initData(View view, Bundle savedInstanceState) {
		super.initData(view, savedInstanceState);
		compositeDisposable.add(RetrofitManager.getInstance(getContext())
				.create(ApiService.class)
				.getEvaluations(goodsId, ticketId, courseId, page)
				.compose(RxSchedulers.applySchedulers())
				.subscribe(new Consumer<EdEvaluationListInfo>() {
					@Override
					public void accept(EdEvaluationListInfo evaluationListInfo) {
						if (evaluationListInfo.getCode() == 0) {
							if (isRefresh) {
								evaluations.clear();
								List<EdEvaluationListInfo.DataBean.ListBean> list = evaluationListInfo.getData().getList();
								// A null list from the server becomes an empty list, which then
								// shows the empty view below.
								evaluations = list != null ? list : new ArrayList<EdEvaluationListInfo.DataBean.ListBean>();
							} else {
								evaluations.addAll(evaluationListInfo.getData().getList());
								// Caps page at the server's page count. With all_page 3, a
								// load-more that asked for page 4 sets page back to 3, so the next
								// load-more asks for page 4 again and the no-more-data toast
								// appears again.
								if (page > evaluationListInfo.getData().getAll_page()) {
									page = evaluationListInfo.getData().getAll_page();
									CommonUtils.showToastImmediate(AppContext.context, "没有更多数据!");
								}
							}


							if (evaluations != null && evaluations.size() == 0) {
								emptyView.setVisibility(View.VISIBLE);
								refreshLayout.setVisibility(View.GONE);
							} else {
								emptyView.setVisibility(View.GONE);
								refreshLayout.setVisibility(View.VISIBLE);
							}
							evaluationAdapter.setEvaluations(evaluations);
						} else {
							onError(evaluationListInfo.getMessage());
						}
						// The finish call matches the gesture that started the request. It also
						// runs when the code is not 0, so the indicator always stops.
						if (isRefresh) {
							refreshLayout.finishRefresh(true);
						} else {
							refreshLayout.finishLoadMore(true);
						}

						onData(evaluationListInfo.toString());
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) {
						if (isRefresh) {
							refreshLayout.finishRefresh(false);
						} else {
							refreshLayout.finishLoadMore(false);
						}
						handleError(throwable,EdEvaluationFragment.this);
					}
				}));
	}

	@Override
	protected void initEvent(View view, Bundle savedInstanceState) {
		super.initEvent(view, savedInstanceState);
		refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
			@Override
			public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
				page = 1;
				isRefresh = true;
				// initData is called with a null view and bundle, because the request only reads
				// fields.
				initData(null, null);
			}
		});
		refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
			@Override
			public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
				++page;
				isRefresh = false;
				initData(null, null);
			}
		});
	}

	@Override
	public void onDestroyView() {
		compositeDisposable.clear();
		super.onDestroyView();
	}
}
