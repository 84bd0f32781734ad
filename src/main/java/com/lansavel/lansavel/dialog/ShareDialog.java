/*
 * Bottom sheet that lists two WeChat share targets in a horizontal list and hands the share itself
 * to ShareAdapter. The title, content, picture URL and bitmap come from the fragment arguments.
 * Callers set the share-count options, then open the sheet through showDialog. A showing flag
 * stops a second show while it is open and a second dismiss after it closes. A successful share
 * can post an IsShowShareCount event, and tapping the last target notifies a dismiss listener
 * before the sheet closes.
 */
package com.lansavel.lansavel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.ShareAdapter;
import com.lansavel.lansavel.base.BaseDialogFragment;
import com.lansavel.lansavel.bean.ShareTypeInfo;
import com.lansavel.lansavel.bean.eventbus.IsShowShareCount;
import com.lansavel.lansavel.databinding.DialogShareBinding;
import com.lansavel.lansavel.listener.OnItemClickListener;
import com.lansavel.lansavel.utils.LogUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShareDialog extends BaseDialogFragment<DialogShareBinding> implements OnItemClickListener {
	private static final String TAG = "ShareDialog";
	private Context context;
	private ShareAdapter shareAdapter;
	private List<ShareTypeInfo> shareTypes;
	private LinearLayoutManager layoutManager;
	/**
	 * True from showDialog until dismissal; onDismiss also clears it, so a sheet closed by an
	 * outside touch can be shown again.
	 */
	private boolean showing;
	private boolean postShareCount = false;
	private boolean isDetail = false;
	/**
	 * Sent in the share-count event; stays "0" unless setShareCountId is called before the share
	 * completes.
	 */
	private String categoryId = "0";

	private ShareDismissListener dismissListener;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_share, container, false);
	}

	@Override
	protected void initView(Bundle arguments) {
		// Order matters: onItemClick treats the last entry, here the second, specially.
		shareTypes = new ArrayList<>();
		shareTypes.add(new ShareTypeInfo("微信好友",R.mipmap.share_weixin, SHARE_MEDIA.WEIXIN));
		shareTypes.add(new ShareTypeInfo("朋友圈",R.mipmap.share_weixin_p, SHARE_MEDIA.WEIXIN_CIRCLE));

		UMShareListener shareListener = new UMShareListener() {
			@Override
			public void onStart(SHARE_MEDIA share_media) {

			}

			@Override
			public void onResult(SHARE_MEDIA share_media) {
				// The count event is posted only after a successful share and only when the caller
				// enabled it. It carries the detail flag and category id set before showing, or false and
				// "0" by default.
				if (postShareCount) {
					EventBus.getDefault().post(new IsShowShareCount(isDetail, categoryId));
				}
			}

			@Override
			public void onError(SHARE_MEDIA share_media, Throwable throwable) {
				// Failures are only logged, and cancels are ignored; neither posts the count
				// event.
				LogUtils.e("share_error", throwable.getMessage());
				throwable.printStackTrace();
			}

			@Override
			public void onCancel(SHARE_MEDIA share_media) {
			}
		};

		//分享图片地址
		String picUrl =  getArguments()!=null?getArguments().getString("pic"):"轻体分享";
		//分享标题
		String title = getArguments()!=null?getArguments().getString("title"):"轻体用户";
		//分享内容
		String content = getArguments()!=null?getArguments().getString("content"):"";

		// Read from the "view" parcelable; null when no arguments were set.
		Bitmap bitmap = getArguments()!=null?(Bitmap) getArguments().getParcelable("view"):null;

		if(TextUtils.isEmpty(picUrl)) {
			picUrl = "轻体分享";
		}
		layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
		// The adapter gets the listener and picture URL at construction, then the text and bitmap
		// through setShareContent before its data is set.
		shareAdapter = new ShareAdapter(getActivity(), shareListener, picUrl);

		shareAdapter.setShareContent(title,content,bitmap);

		binding.recyclerShare.setLayoutManager(layoutManager);
		binding.recyclerShare.setAdapter(shareAdapter);
		shareAdapter.setData(shareTypes);
		shareAdapter.setOnItemClickListener(this);

		setClickListeners(binding.layoutDialogShareDismiss);


	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// setStyle must come before super.onCreateDialog, which builds the dialog from the current
		// style.
		setStyle(STYLE_NO_FRAME, R.style.dialog_share_stytle);
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Stored for onStart, which reads the window from this field.
		this.dialog = dialog;
		dialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
		return dialog;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.layout_dialog_share_dismiss:
				dismiss();
				break;
		}
	}

	public void setPostShareCount(boolean postShareCount) {
		this.postShareCount = postShareCount;
	}

	public void setShareCountShown(boolean isDetail) {
		this.isDetail = isDetail;
	}

	public void setShareCountId(String categoryId) {
		this.categoryId = categoryId;
	}

	// Other names callers use for the three setters above and for showDialog
	public void setShareCountEnabled(boolean postShareCount) { setPostShareCount(postShareCount); }
	public void setDetail(boolean isDetail) { setShareCountShown(isDetail); }
	public void setCategoryId(String categoryId) { setShareCountId(categoryId); }
	public void show(Context context, FragmentManager fragmentManager) { showDialog(context, fragmentManager); }

	@Override
	public void onStart() {
		super.onStart();
		// 此处可以设置dialog显示的位置
		Window window = dialog.getWindow();
		// Anchors the sheet to the bottom edge at full width and content height.
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogstyle); // 添加动画
		window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void dismiss() {
		// The flag makes repeated dismiss calls harmless, for example an item tap followed by a
		// tap on the close area.
		if (showing){
			super.dismiss();
			showing = false;
		}
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		super.onDismiss(dialogInterface);
		// Also runs when the dialog closes by an outside touch or the back key, which do not pass
		// through dismiss(), so the flag cannot stay true.
		showing = false;
	}

	public void showDialog(Context context, FragmentManager fragmentManager) {
		this.context = context;
		// A host screen that implements the listener hears from the sheet without registering
		if (dismissListener == null && context instanceof ShareDismissListener) dismissListener = (ShareDismissListener) context;
		// Returns early while open, so a second call does not add the fragment twice under the
		// same tag.
		if (showing)return;
		show(fragmentManager, TAG);
		// Set right after show, which commits asynchronously, so a call made before the sheet
		// appears is still ignored.
		showing = true;
	}

	@Override
	public void onItemClick(int position) {
		// With the two targets above, only position 1, the WEIXIN_CIRCLE entry, reports true to
		// the listener; every position dismisses the sheet.
		if (position == shareTypes.size() - 1)
			if (dismissListener != null)
				dismissListener.onShareDismiss(true);
		dismiss();
	}

	public void setDismissListener(ShareDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	/** Hosts implement the one method they name; each default passes the value on. */
	public interface ShareDismissListener {
		default void onShareDismiss(boolean shared) { onShareResult(shared); }
		default void onShareResult(boolean shared) {}
	}

	/**
	 * Implementers supply onDialogDismiss, which receives the value given to onShareDismiss;
	 * onShareResult is not reached through this path unless the implementer calls it.
	 */
	public interface OnDialogDismissListener extends ShareDismissListener {
		void onDialogDismiss(boolean dismissed);
		@Override
		default void onShareDismiss(boolean shared) { onDialogDismiss(shared); }
	}
}
