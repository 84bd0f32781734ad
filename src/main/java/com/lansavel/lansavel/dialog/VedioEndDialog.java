/*
 * Full-screen dialog offering two choices, start and stop, that reports the tapped one to a
 * VedioEndListener as ACTION_START or ACTION_STOP and then closes. Optional labels from the
 * constructor replace the layout's texts when non-empty. Every key press is consumed, so the back
 * key cannot close it, while a touch outside still can. In landscape, onStart resizes the labels
 * and both images. A showing flag, set in showDialog and cleared in dismiss, blocks repeated shows
 * and dismisses.
 */
package com.lansavel.lansavel.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseDialogFragment;
import com.lansavel.lansavel.utils.CommonUtils;

/**
 * The lint check is suppressed because of the two-argument constructor. Labels passed there live
 * only in fields, so an instance the framework rebuilds through the empty constructor shows the
 * layout's default texts.
 */
@SuppressLint("ValidFragment")
public class VedioEndDialog extends BaseDialogFragment {
	/**
	 * Values passed to onOptionSelected: 1 for the start row, 2 for the stop row.
	 */
	public static final int ACTION_START = 1;
	public static final int ACTION_STOP = 2;
	private LinearLayout startLayout;
	private LinearLayout stopLayout;
	private TextView startText;
	private TextView stopText;
	private ImageView startImage;
	private ImageView stopImage;
	private String startLabel;
	private String stopLabel;


	private Context context;
	private static final String TAG = "VedioEndDialog";
	/**
	 * Guards showDialog and dismiss against repeated calls.
	 */
	private boolean showing;

	private View rootView;
	private VedioEndListener listener;
	private int screenWidth;
	private DisplayMetrics displayMetrics;
	private WindowManager windowManager;
	private Display display;
	private int screenHeight;
	public VedioEndDialog(){}

	public VedioEndDialog(String startLabel,String stopLabel){
		this.startLabel = startLabel;
		this.stopLabel = stopLabel;
	}


	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.dialog_vedio_end,container,false);
		return rootView;
	}

	@Override
	protected void initView(Bundle arguments) {
		// Views are looked up from rootView, so createView must have run first.
		startLayout = rootView.findViewById(R.id.layout_start_player);
		stopLayout = rootView.findViewById(R.id.layout_stop_player);

		startText = rootView.findViewById(R.id.tv_start_palyer);
		stopText = rootView.findViewById(R.id.tv_stop_palyer);
		startImage = rootView.findViewById(R.id.img_start_palyer);
		stopImage = rootView.findViewById(R.id.img_stop_palyer);
		startLayout.setOnClickListener(this);
		stopLayout.setOnClickListener(this);

		// Null or empty labels leave the layout's own text.
		if(!TextUtils.isEmpty(startLabel))
			startText.setText(startLabel);
		if(!TextUtils.isEmpty(stopLabel))
			stopText.setText(stopLabel);
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The style must be set before super.onCreateDialog builds the dialog.
		setStyle(STYLE_NO_FRAME, R.style.base_dialog_stytle);
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		this.dialog = dialog;
		// Requests full-screen mode on the dialog's own window.
		dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
		dialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
		// 拦截所有按键，返回键不能关闭
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning true consumes every key event, back included, so only a choice or an
				// outside touch closes the dialog.
				return true;
			}
		});
		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		// 此处可以设置dialog显示的位置
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		// Fills the screen in both orientations.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Landscape only: the labels are resized and both images are set to 110 dp squares;
		// portrait keeps the layout sizes.
		if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			startText.setTextSize(CommonUtils.spToPxInt(getActivity(), 4));
			stopText.setTextSize(CommonUtils.spToPxInt(getActivity(), 4));
			ViewGroup.LayoutParams params = startImage.getLayoutParams();
			params.width = CommonUtils.dpToPx(getActivity(), 110.0F);
            params.height = CommonUtils.dpToPx(getActivity(), 110.0F);
			startImage.setLayoutParams(params);
            // The same params variable is reused for the stop image's own layout params.
            params = stopImage.getLayoutParams();
			params.width = CommonUtils.dpToPx(getActivity(), 110.0F);
            params.height = CommonUtils.dpToPx(getActivity(), 110.0F);
			stopImage.setLayoutParams(params);
		}
	}

	@Override
	public void dismiss() {
		if (showing){
			super.dismiss();
			showing = false;
		}
	}

	public void showDialog(Context context,FragmentManager fragmentManager){
		this.context = context;
		// A second call while showing returns without adding another fragment.
		if (showing)return;
		show(fragmentManager, TAG);
		showing = true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.layout_start_player:
				if (listener!=null)listener.onOptionSelected(ACTION_START);
				break;
			case R.id.layout_stop_player:
				if (listener!=null)listener.onOptionSelected(ACTION_STOP);
				break;
		}
		// Runs for either row, so the dialog closes after reporting, even when no listener is set.
		dismiss();
	}

	public void setListener(VedioEndListener listener) {
		this.listener = listener;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public interface VedioEndListener{
		void onOptionSelected(int action);
	}
}
