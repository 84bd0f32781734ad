/*
 * Shows a profile header and a role-dependent, three-group settings list whose rows open other
 * activities. initView reads the user role from PrefsStore and builds the list, the adapter and a
 * first header from cached preferences. initData then fetches the profile from the server and
 * overwrites the header. initEvent attaches the row listener to the adapter made in
 * initSettingList, so it relies on initView having run first. The avatar opens the profile editor
 * for a result, and onActivityResult redraws the header from preferences when that editor returns
 * result code 11.
 */
package com.lansavel.lansavel.coachs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.MineSettingAdapter2;
import com.lansavel.lansavel.base.BaseFragment;
import com.lansavel.lansavel.bean.LoginInfo2;
import com.lansavel.lansavel.bean.MineSettingInfo;
import com.lansavel.lansavel.databinding.FragmentEdMineBinding;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.listener.OnItemClickListener2;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.ImageUtils;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.view.activity.AddressManageActivity;
import com.lansavel.lansavel.view.activity.EdCourseOrderActivity;
import com.lansavel.lansavel.view.activity.EdIntegralCenterActivity;
import com.lansavel.lansavel.view.activity.EdShopCartActivity;
import com.lansavel.lansavel.view.activity.EdSignUpTrainingOrderListActivity;
import com.lansavel.lansavel.view.activity.EditPerlInfoActivity;
import com.lansavel.lansavel.view.activity.FeedbackActivity;
import com.lansavel.lansavel.view.activity.InviteFriendsActivity;
import com.lansavel.lansavel.view.activity.MessageRemindActivity;
import com.lansavel.lansavel.view.activity.MyIncomeActivity;
import com.lansavel.lansavel.view.activity.PrivacySettingActivity;
import com.lansavel.lansavel.view.activity.RetailOrderActivity;
import com.lansavel.lansavel.view.activity.SystemSettingActivity;
import com.lansavel.lansavel.widget.CustomLinearLayoutManager;
import com.lansavel.lansavel.widget.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

public class EdMineFragment extends BaseFragment<FragmentEdMineBinding> {

	private CustomLinearLayoutManager layoutManager;
	private String userRole;
	MineSettingAdapter2 adapter;
	private List<MineSettingInfo> settingGroups = new ArrayList<>();
	/**
	 * Placeholder drawable for the avatar, chosen from the user's sex by loadUserInfo or
	 * onActivityResult and reused by every later avatar load.
	 */
	private int headResId;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_ed_mine, container, false);
	}

	@Override
	protected void initView(View rootView, Bundle savedInstanceState) {
		// The role must be read before initSettingList, which uses it to decide whether the extra
		// order row is shown.
		userRole = PrefsStore.getType();

		initSettingList();
	}

	@Override
	protected void initData(View rootView, Bundle savedInstanceState) {
		loadUserInfo();
	}

	@SuppressLint("CheckResult")
	public void loadUserInfo() {

		// Requests the profile for the stored account id, with the schedulers
		// RxSchedulers.applySchedulers supplies, and fills the header once the response arrives.
		RetrofitManager.getApiService(getContext()).getUserInfo(PrefsStore.getAccountId())
				.compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<LoginInfo2>() {
			@Override
			public void accept(LoginInfo2 o) {
				// A code of 0 means the server returned a profile, so the header uses its data;
				// any other code falls back to the values cached in PrefsStore.
				if (o.getCode() == 0) {
					// Sex 1 picks the male placeholder and every other value the female one; this
					// is the opposite of onActivityResult, where the string "2" selects female.
					if (o.getData().getSex() == 1) {
						headResId = R.mipmap.nan_normal;
					} else {
						headResId = R.mipmap.nv_normal;
					}
					ImageUtils.loadRoundedImage(getBinding().ivUserPic, o.getData().getHead_url(), headResId);
					getBinding().tvNickName.setText(o.getData().getNick_name());
					getBinding().tvUserId.setText(String.format("悦动ID:%s", o.getData().getId()));
				} else {
					// In the fallback the placeholder is whatever headResId already holds, because
					// this branch does not set it.
					ImageUtils.loadRoundedImage(getBinding().ivUserPic, PrefsStore.getHeadUrl(), headResId);
					getBinding().tvNickName.setText(PrefsStore.getNickName());
					getBinding().tvUserId.setText(String.format("悦动ID:%s", PrefsStore.getAccountId()));
				}

			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) {
				// Network and parsing failures go to the base class's handleError instead of
				// touching the header.
				handleError(throwable, EdMineFragment.this);
			}
		});
	}


	/**
	 * Builds the three groups in a fixed order: order centre, management centre, other settings.
	 * The third constructor argument is the type code that the click listener switches on.
	 */
	public void initSettingList() {
		List<MineSettingInfo.MineSettingTypeInfo> orderList = new ArrayList<>();
		List<MineSettingInfo.MineSettingTypeInfo> managerList = new ArrayList<>();
		List<MineSettingInfo.MineSettingTypeInfo> otherList = new ArrayList<>();
		// Only roles "3" and "5" get the "我的订单" row, type 4, placed first in the order group; for
		// example, role "3" gives five order rows and role "1" gives four.
		if (TextUtils.equals("3", userRole) || TextUtils.equals("5", userRole)){
			orderList.add(new MineSettingInfo.MineSettingTypeInfo(R.mipmap.retail_orders, "我的订单",4));
		}
		orderList.add(new MineSettingInfo.MineSettingTypeInfo(R.mipmap.retail_orders, "零售订单",0));
		orderList.add(new MineSettingInfo.MineSettingTypeInfo(R.mipmap.integral_order, "积分订单",1));
		orderList.add(new MineSettingInfo.MineSettingTypeInfo(R.mipmap.courses_order, "课程订单",2));
		orderList.add(new MineSettingInfo.MineSettingTypeInfo(R.mipmap.booking_order, "订票订单",3));


		managerList.add(new MineSettingInfo.MineSettingTypeInfo(R.mipmap.shopping_cart, "购物车",0));
		managerList.add(new MineSettingInfo.MineSettingTypeInfo(R.mipmap.shipping_address, "收货地址",1));
		managerList.add(new MineSettingInfo.MineSettingTypeInfo(R.mipmap.integral_center, "积分中心",2));
		managerList.add(new MineSettingInfo.MineSettingTypeInfo(R.mipmap.my_wallet, "我的钱包",3));

		otherList.add(new MineSettingInfo.MineSettingTypeInfo(R.mipmap.message_remind, "消息提醒",0));
		otherList.add(new MineSettingInfo.MineSettingTypeInfo(R.mipmap.feedback, "意见反馈",1));
		otherList.add(new MineSettingInfo.MineSettingTypeInfo(R.mipmap.system_settings, "系统设置",2));
		otherList.add(new MineSettingInfo.MineSettingTypeInfo(R.mipmap.privacy_settings, "隐私设置",3));

		// The order of these adds defines the group index reported as position to the click
		// listener: 0 is orders, 1 is management and 2 is other settings.
		settingGroups.add(new MineSettingInfo("订单中心",orderList));
		settingGroups.add(new MineSettingInfo("管理中心",managerList));
		settingGroups.add(new MineSettingInfo("其他设置",otherList));

		layoutManager = new CustomLinearLayoutManager(getActivity());

		// Scrolling is turned off both here and through setNestedScrollingEnabled below, so the
		// list does not scroll by itself.
		layoutManager.setScrollEnabled(false);
		adapter = new MineSettingAdapter2(getActivity());

		getBinding().rvSetting.setLayoutManager(layoutManager);
		// Adds item spacing of 10 dp, converted to pixels for the current display.
		getBinding().rvSetting.addItemDecoration(new GridSpacingItemDecoration(1, CommonUtils.dpToPx(activity, 10.0F), false));
		getBinding().rvSetting.setAdapter(adapter);
		getBinding().rvSetting.setNestedScrollingEnabled(false);
		adapter.setItems(settingGroups);


		// Shows cached preference values at once, so the header is filled before loadUserInfo's
		// response replaces them.
		getBinding().tvNickName.setText(PrefsStore.getNickName());
		getBinding().tvUserId.setText(String.format("悦动ID:%s", PrefsStore.getAccountId()));
		ImageUtils.loadRoundedImage(getBinding().ivUserPic, PrefsStore.getHeadUrl(), headResId);
	}

	@Override
	protected void initEvent(View rootView, Bundle savedInstanceState) {
		super.initEvent(rootView, savedInstanceState);
		// The listener reports the group index as position and the tapped row as item; each branch
		// maps the row's type code to a screen.
		adapter.setOnSettingClickListener(new OnItemClickListener2() {
			@Override
			public void onItemClick(int position, MineSettingInfo.MineSettingTypeInfo item) {
				MineSettingInfo itemGroup = settingGroups.get(position);
				if(position == 0){
					switch (item.getType()){
						case 0:
							// Retail orders open RetailOrderActivity with type 1 and points orders
							// with type 2, so the type extra is the row type code plus one.
							startActivity(new Intent(getContext(),RetailOrderActivity.class).putExtra("type",1).putExtra("orderName","零售订单"));
							break;
						case 1:
							startActivity(new Intent(getContext(),RetailOrderActivity.class).putExtra("type",2).putExtra("orderName","积分订单"));
							break;
						case 2:
							Intent intent2 = new Intent(getActivity(), EdCourseOrderActivity.class);
							startActivity(intent2);
							break;
						case 3:
							Intent intent3 = new Intent(getActivity(), EdSignUpTrainingOrderListActivity.class);
							startActivity(intent3);
							break;
						case 4:
							// Type 4, the role-only "我的订单" row, opens no screen and only shows a
							// toast with its title.
							CommonUtils.showToastImmediate(AppContext.context,"我的订单");
							break;
					}
				}else if(position == 1){
					switch (item.getType()){
						case 0:
							Intent intent2 = new Intent(getActivity(), EdShopCartActivity.class);
							startActivity(intent2);
							break;
						case 1:
							Intent intent3 = new Intent(getActivity(), AddressManageActivity.class);
							startActivity(intent3);
							break;
						case 2:
							Intent intent4 = new Intent(getActivity(), EdIntegralCenterActivity.class);
							startActivity(intent4);
							break;
						case 3:
							startActivity(new Intent(getActivity(), MyIncomeActivity.class));
							break;
					}
				}else if(position == 2){
					switch (item.getType()){
						case 0:
							Intent intent2 = new Intent(getActivity(), MessageRemindActivity.class);
							startActivity(intent2);
							break;
						case 1:
							Intent intent3 = new Intent(getActivity(), FeedbackActivity.class);
							startActivity(intent3);
							break;
						case 2:
							Intent intent4 = new Intent(getActivity(), SystemSettingActivity.class);
							startActivity(intent4);
							break;
						case 3:
							Intent intent5 = new Intent(getActivity(), PrivacySettingActivity.class);
							startActivity(intent5);
							break;
					}
				}
			}
		});
		// Routes taps on the avatar and the invite-friends layout to onClick below.
		setClickListeners(getBinding().ivUserPic, getBinding().layoutAddFriends);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_user_pic:
				// Request code 0 is what onActivityResult checks when the profile editor returns.
				startActivityForResult(new Intent(getActivity(), EditPerlInfoActivity.class), 0);
				break;
			case R.id.layout_add_friends:
				startActivity(new Intent(getActivity(), InviteFriendsActivity.class));
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts only when the editor started with request code 0 finishes with result code 11; any
		// other combination leaves the header unchanged.
		if (requestCode == 0 && resultCode == 11) {

			headResId = R.mipmap.nan_normal;
			// The gender extra "2" selects the female placeholder and any other value keeps the
			// male one set just above.
			if ("2".equals(data.getStringExtra("gender"))) {
				headResId = R.mipmap.nv_normal;

			}
			// The header is re-read from PrefsStore rather than from the result intent.
			ImageUtils.loadRoundedImage(getBinding().ivUserPic, PrefsStore.getHeadUrl(), headResId);
			getBinding().tvNickName.setText(PrefsStore.getNickName());
			getBinding().tvUserId.setText(String.format("悦动ID:%s", PrefsStore.getAccountId()));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
