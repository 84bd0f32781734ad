/*
 * Shows a list of refund reason items in a bottom-anchored dialog and, on commit, reports the
 * titles of all selected items as one string. setData supplies the title and the item list and
 * should come before showDialog, because initView passes the list to RefundReasonStyleAdapter and
 * uses the context stored by showDialog. The selection state lives in the items themselves; the
 * commit handler only reads isSelect. The shown flag is set in showDialog and cleared in dismiss,
 * and it keeps the fragment from being added twice.
 */
package com.lansavel.lansavel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.RefundReasonStyleAdapter;
import com.lansavel.lansavel.base.BaseDialogFragment;
import com.lansavel.lansavel.bean.EdRefundApplyReasonOrStyleInfo;
import com.lansavel.lansavel.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款申请之退货原因选择界面
 */
public class RefundReasonDialog extends BaseDialogFragment {
    private static final String TAG = "EdRefundApplyReasonOrStyleDialog";
    private Context context;
    private boolean shown;//是否显示
    private TextView titleView;
    private TextView commitView;
    private RecyclerView reasonRecycler;
    private LinearLayoutManager layoutManager;
    private RefundReasonStyleAdapter adapter;
    private List<EdRefundApplyReasonOrStyleInfo> reasons = new ArrayList<>();
    /**
     * Rebuilt from an empty string on every commit.
     */
    private String selectedReasons = "";//选择的退货原因
    private OnReasonSelectedListener reasonListener;
    private String title;//标题

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_ed_refund_apply_reson_style_layout, container, false);
        // The views are looked up here so that initView can use them.
        titleView = (TextView) rootView.findViewById(R.id.tv_reason_style);
        commitView = (TextView) rootView.findViewById(R.id.tv_commit);
        reasonRecycler = rootView.findViewById(R.id.rlv_reason_style);
        setClickListeners(commitView);
        return rootView;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // context is the one stored by showDialog.
        layoutManager = new LinearLayoutManager(context);
        reasonRecycler.setLayoutManager(layoutManager);
        adapter = new RefundReasonStyleAdapter(context, R.layout.rlv_ed_refund_apply_reason_style_item_layout, reasons);
        reasonRecycler.setAdapter(adapter);
        // An empty or unset title leaves the layout's default text in place.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(STYLE_NO_FRAME, R.style.dialog_share_stytle);
        dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        // Removes the title bar so that only the inflated layout shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        // The height is 34% of the display height, truncated: a 1920 px display gives 652 px.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, (int) (CommonUtils.getDisplayHeight(context) * 0.34));
    }

    @Override
    public void dismiss() {
        if (shown) {
            super.dismiss();
            shown = false;
        }
    }

    /**
     * 显示选择退货原因对话框
     */
    public void showDialog(Context context, FragmentManager fragmentManager) {
        this.context = context;
        if (!shown) {
            show(fragmentManager, TAG);
            shown = true;
        }
    }

    /**
     * 设置所选择的退货类型
     */
    public void setData(String title, List<EdRefundApplyReasonOrStyleInfo> content) {
        this.title = title;
        // The list is stored as given, not copied; commit reads isSelect from these same item
        // objects.
        this.reasons = content;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_commit://选择提交
                // Selected titles are appended with no separator: selecting items titled "A" and
                // "C" gives "AC", and selecting none gives "".
                selectedReasons = "";
                for (int i = 0; i < reasons.size(); i++) {
                    if (reasons.get(i).isSelect()) {
                        selectedReasons += reasons.get(i).getTitle();
                    }
                }
                // The listener is optional; the dialog closes either way.
                if (null != reasonListener) {//调用接口
                    reasonListener.onReasonSelected(selectedReasons);
                }
                dismiss();
                break;
        }
    }

    public void setReasonListener(OnReasonSelectedListener reasonListener) {
        this.reasonListener = reasonListener;
    }

    /**
     * 选择退货原因后接口回调
     */
    public interface OnReasonSelectedListener {

        void onReasonSelected(String reasons);
    }
}
