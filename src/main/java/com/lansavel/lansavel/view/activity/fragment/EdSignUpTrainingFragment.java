/*
 * Shows the detail of one training camp, identified by the "ticket_id" argument. The detail is
 * fetched once; on success bindDetail loads the cover, fills the list with extended items, and
 * reports the title to an optional TitleCallback. bindDetail also stores whether buying is allowed
 * and the maximum purchase count, and sets the buy button's text, colour and clickability from
 * them. onClick opens a photo viewer for the cover, or opens the order confirmation screen with
 * the ticket id and the buy maximum. When the request fails or returns a non-zero code, the
 * callback receives a fixed fallback title instead.
 */
package com.lansavel.lansavel.view.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.TrainingAdapter;
import com.lansavel.lansavel.base.BaseFragment;
import com.lansavel.lansavel.bean.EdSignTrainingDetailInfo;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.NetworkUtils;
import com.lansavel.lansavel.view.activity.EdMakeSureOrderActivity;
import com.lansavel.lansavel.view.activity.PhotoViewActivity;
import com.lansavel.lansavel.widget.CustomLinearLayoutManager;
import com.lansavel.lansavel.utils.AppContext;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class EdSignUpTrainingFragment extends BaseFragment {
	private RecyclerView trainingList;
	private CustomLinearLayoutManager layoutManager;
	private TrainingAdapter trainingAdapter;
	private Button buyButton;
	private ImageView coverImage;
	private int ticketId;
	/**
	 * Cover URLs handed to the photo viewer. bindDetail appends the cover URL each time it runs.
	 */
	private ArrayList<String> imageUrls = new ArrayList<>();
	/**
	 * Optional listener that may be null; every call to it is guarded. It must be set with
	 * setTitleCallback before the response arrives to receive the title.
	 */
	private TitleCallback titleCallback;
	/**
	 * A value of 0 greys out the buy button, makes it not clickable and shows the server's tips
	 * message. A value of 1 enables the button.
	 */
	private int isBuy;
	private int buyMax;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ed_sign_up_training_layout, container, false);
		coverImage = (ImageView) view.findViewById(R.id.iv_sign_up_tra_course);
		trainingList = (RecyclerView) view.findViewById(R.id.rlv_sign_up_training);
		buyButton = (Button) view.findViewById(R.id.tv_buy_course);
		return view;
	}

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		if (getArguments() != null) {
			ticketId = getArguments().getInt("ticket_id");
		}
		layoutManager = new CustomLinearLayoutManager(activity);
		layoutManager.setScrollEnabled(false);
		trainingList.setLayoutManager(layoutManager);
	}

	@SuppressLint("CheckResult")
	@Override
	protected void initData(View view, Bundle savedInstanceState) {
		super.initData(view, savedInstanceState);
		showLoading();
		RetrofitManager.getInstance(getContext())
				.create(ApiService.class)
				.getTrainingDetail(ticketId)
				.compose(RxSchedulers.applySchedulers())
				.subscribe(new Consumer<EdSignTrainingDetailInfo>() {
					@Override
					public void accept(EdSignTrainingDetailInfo edSignTrainingDetailInfo) {
						hideLoading();
						if (edSignTrainingDetailInfo.getCode() == 0) {
							bindDetail(edSignTrainingDetailInfo);
						} else {
							if (titleCallback != null) {
								titleCallback.onTitleChanged("脂20减脂训练营");
							}
							onError(edSignTrainingDetailInfo.getMessage());
						}
						onData(edSignTrainingDetailInfo.toString());
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) {
						hideLoading();
						if (titleCallback != null) {
							titleCallback.onTitleChanged("脂20减脂训练营");
						}
						handleError(throwable,EdSignUpTrainingFragment.this);
					}
				});
	}

	private void bindDetail(EdSignTrainingDetailInfo edSignTrainingDetailInfo) {
		if (edSignTrainingDetailInfo == null) {
			return;
		}

		isBuy = edSignTrainingDetailInfo.getData().getIs_buy();
		buyMax = edSignTrainingDetailInfo.getData().getBuy_max();
		// For any other value of isBuy, the button keeps the text and colour the layout defines.
		if (isBuy == 0) {
			buyButton.setText(edSignTrainingDetailInfo.getData().getTips_msg());
			buyButton.setBackgroundColor(activity.getResources().getColor(R.color.blank_bg4));
			buyButton.setClickable(false);
		} else if (isBuy == 1) {
			buyButton.setText("立即购买");
			buyButton.setBackgroundColor(activity.getResources().getColor(R.color.btn_bg3));
			buyButton.setClickable(true);
		}

		imageUrls.add(edSignTrainingDetailInfo.getData().getImg());
		com.bumptech.glide.Glide.with(activity)
				.load(edSignTrainingDetailInfo.getData().getImg())
				.placeholder(R.mipmap.video_bg_default)
				.error(R.mipmap.video_bg_default)
				.thumbnail(0.3f)
				.dontAnimate()
				.centerCrop()
				.into(coverImage);
		if (titleCallback != null) {
			titleCallback.onTitleChanged(edSignTrainingDetailInfo.getData().getTitle());
		}

		// The list's items come straight from the detail's extend data, and a new adapter is
		// created on each bind.
		trainingAdapter = new TrainingAdapter(activity, R.layout.rlv_ed_item_sign_up_training_layout, edSignTrainingDetailInfo.getData().getExtend());
		trainingList.setAdapter(trainingAdapter);
	}

	@Override
	protected void initEvent(View view, Bundle savedInstanceState) {
		super.initEvent(view, savedInstanceState);
		setClickListeners(coverImage, buyButton);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_sign_up_tra_course:
				startActivity(new Intent(activity, PhotoViewActivity.class).putStringArrayListExtra("dataBean", imageUrls));
				break;
			case R.id.tv_buy_course:
				// The order screen opens only when a network is available. Otherwise a
				// network-error toast is shown.
				if (NetworkUtils.isNetworkAvailable(activity)) {
					startActivity(new Intent(activity, EdMakeSureOrderActivity.class).putExtra("type", 2)
							.putExtra("ticket_id", ticketId)
							.putExtra("buy_max",buyMax));
				} else {
					CommonUtils.showToastImmediate(AppContext.context, "网络错误");
				}
				break;
		}
	}

	/**
	 * Lets the host receive a title: the detail's title on success, or a fixed fallback string
	 * when loading fails or returns a non-zero code.
	 */
	public interface TitleCallback {
		void onTitleChanged(String title);
	}

	public void setTitleCallback(TitleCallback titleCallback) {
		this.titleCallback = titleCallback;
	}
}
