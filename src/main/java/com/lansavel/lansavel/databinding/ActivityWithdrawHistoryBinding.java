/*
 * Binds the withdraw-history screen: an included title bar, an empty-state panel, a refresh
 * container wrapping a RecyclerView, and three text views. Static factories check the root's
 * marker tag and create the binding. The constructor maps eight slots and casts each into its
 * field. The title bar is the only child binding, so state handling is a local dirty mask together
 * with calls on that child.
 */
package com.lansavel.lansavel.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;
import android.support.v7.widget.RecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.lansavel.lansavel.R;

/** Binding of layout/activity_withdraw_history (data binding 1.3.1 form). */
public class ActivityWithdrawHistoryBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Eight slots: root 0, title bar 1, and six id'd views at 2 to 7. The include entry is
        // attached to the root at slot 0.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        // Each id's value is the index mapBindings writes that view to.
        sViewsWithIds.put(R.id.layout_empty, 2);
        sViewsWithIds.put(R.id.refresh_layout, 3);
        sViewsWithIds.put(R.id.rlv_withdraw_history, 4);
        sViewsWithIds.put(R.id.tv_apply_withdraw, 5);
        sViewsWithIds.put(R.id.tv_income, 6);
        sViewsWithIds.put(R.id.tv_my_money, 7);
    }

    public final TitleBarBinding titleBar;
    public final RelativeLayout layoutEmpty;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView rlvWithdrawHistory;
    public final TextView tvApplyWithdraw;
    public final TextView tvIncome;
    public final TextView tvMyMoney;
    private long dirtyFlags = -1;

    public ActivityWithdrawHistoryBinding(DataBindingComponent bindingComponent, View root) {
        // One local field, used by the contained title bar binding.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.titleBar = (TitleBarBinding) bindings[1];
        // Marks the title bar binding as contained, so it rebinds under this binding's control.
        setContainedBinding(this.titleBar);
        this.layoutEmpty = (RelativeLayout) bindings[2];
        // The refresh container comes from the SmartRefreshLayout library. The cast must match the
        // class used in the layout.
        this.refreshLayout = (SmartRefreshLayout) bindings[3];
        this.rlvWithdrawHistory = (RecyclerView) bindings[4];
        this.tvApplyWithdraw = (TextView) bindings[5];
        this.tvIncome = (TextView) bindings[6];
        this.tvMyMoney = (TextView) bindings[7];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Starts fully dirty so the first frame binds.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is 1L << 1, one bit above the single field bit, and stands for a full rebind.
            dirtyFlags = 0x2L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        // Reports pending work if the local mask is set or the title bar still has bindings to
        // run.
        return titleBar.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only field id 0 is handled. It ORs in 1L << localFieldId, so id 0 yields 0x1.
        if (fieldId != 0) return false;
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears the local mask and then runs the title bar's pending bindings. This binding
            // has none of its own.
            dirtyFlags = 0;
        }
        executeBindingsOn(titleBar);
    }

    public static ActivityWithdrawHistoryBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the root's XML layout params are not resolved against a
        // container.
        return bind(inflater.inflate(R.layout.activity_withdraw_history, null, false));
    }

    public static ActivityWithdrawHistoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityWithdrawHistoryBinding>inflate(inflater, R.layout.activity_withdraw_history, root, attachToRoot);
    }

    public static ActivityWithdrawHistoryBinding bind(View view) {
        // Passes on the default component, possibly null.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityWithdrawHistoryBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only this layout's marker tag passes. Otherwise a RuntimeException is thrown.
        if (!"layout/activity_withdraw_history_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityWithdrawHistoryBinding(bindingComponent, view);
    }
}
