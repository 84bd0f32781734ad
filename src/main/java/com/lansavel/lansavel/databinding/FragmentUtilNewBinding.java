/*
 * Binds the views of fragment_util_new to typed fields, including a DialView, a SmartRefreshLayout
 * and a RecyclerView. Ids map to slots 1 to 17 in a static table, the constructor casts the filled
 * slots into fields, and the root's tag is handed over to this binding. There are no variables or
 * observed fields, so the dirty flag only records that a rebind was requested, and executeBindings
 * clears it without touching a view. The factories inflate the layout or check the tag of an
 * existing root before building the binding.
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
import com.lansavel.lansavel.widget.custom.DialView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.lansavel.lansavel.R;

/** Binding of layout/fragment_util_new (data binding 1.3.1 form). */
public class FragmentUtilNewBinding extends ViewDataBinding {
    /**
     * Null, so no included layout gets a child binding.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slot numbers are local to this binding: tv_fat_rate is slot 10 here but slot 37 in
     * FragmentUtilBinding, even though both layouts use the same id.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Seventeen ids take slots 1 to 17, and with the root in slot 0 the constructor asks for
        // 18 entries.
        sViewsWithIds.put(R.id.dial_view, 1);
        sViewsWithIds.put(R.id.iv_connect_state, 2);
        sViewsWithIds.put(R.id.iv_pointer, 3);
        sViewsWithIds.put(R.id.refresh_layout, 4);
        sViewsWithIds.put(R.id.rlt_weight_info, 5);
        sViewsWithIds.put(R.id.rlt_weight_now, 6);
        sViewsWithIds.put(R.id.rv_util, 7);
        sViewsWithIds.put(R.id.tv_check_detail, 8);
        sViewsWithIds.put(R.id.tv_connect_state, 9);
        sViewsWithIds.put(R.id.tv_fat_rate, 10);
        sViewsWithIds.put(R.id.tv_log_weight, 11);
        sViewsWithIds.put(R.id.tv_nick_name, 12);
        sViewsWithIds.put(R.id.tv_user_id, 13);
        sViewsWithIds.put(R.id.tv_util_share, 14);
        sViewsWithIds.put(R.id.tv_util_visitors, 15);
        sViewsWithIds.put(R.id.tv_weigh_now, 16);
        sViewsWithIds.put(R.id.tv_weight, 17);
    }

    public final DialView dialView;
    public final ImageView ivConnectState;
    public final ImageView ivPointer;
    /**
     * Typed as SmartRefreshLayout, so the view with id refresh_layout must be that class or a
     * subclass, or the constructor's cast fails.
     */
    public final SmartRefreshLayout refreshLayout;
    public final RelativeLayout rltWeightInfo;
    public final RelativeLayout rltWeightNow;
    public final RecyclerView rvUtil;
    public final TextView tvCheckDetail;
    public final TextView tvConnectState;
    public final TextView tvFatRate;
    public final TextView tvLogWeight;
    public final TextView tvNickName;
    public final TextView tvUserId;
    public final TextView tvUtilShare;
    public final TextView tvUtilVisitors;
    public final TextView tvWeighNow;
    public final TextView tvWeight;
    /**
     * Starts at -1 so the binding reads as pending until executeBindings first resets it to 0.
     */
    private long dirtyFlags = -1;

    public FragmentUtilNewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slots for ids that are absent under root stay null, and so do the fields cast from them.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.dialView = (DialView) bindings[1];
        this.ivConnectState = (ImageView) bindings[2];
        this.ivPointer = (ImageView) bindings[3];
        this.refreshLayout = (SmartRefreshLayout) bindings[4];
        this.rltWeightInfo = (RelativeLayout) bindings[5];
        this.rltWeightNow = (RelativeLayout) bindings[6];
        this.rvUtil = (RecyclerView) bindings[7];
        this.tvCheckDetail = (TextView) bindings[8];
        // For example, tv_connect_state was given slot 9, so bindings[9] becomes tvConnectState.
        this.tvConnectState = (TextView) bindings[9];
        this.tvFatRate = (TextView) bindings[10];
        this.tvLogWeight = (TextView) bindings[11];
        this.tvNickName = (TextView) bindings[12];
        this.tvUserId = (TextView) bindings[13];
        this.tvUtilShare = (TextView) bindings[14];
        this.tvUtilVisitors = (TextView) bindings[15];
        this.tvWeighNow = (TextView) bindings[16];
        this.tvWeight = (TextView) bindings[17];
        ((View) bindings[0]).setTag(null);
        // Moves the root's identity from its plain tag to this binding, so the same view cannot
        // pass bind's tag check a second time.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any non-zero flag counts as pending, whether -1 or the 1 set by invalidateAll.
            if (dirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // With no layout variables, every id is accepted and its value dropped.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No binding expressions exist, so finishing a rebind means only resetting the flag to
            // 0.
            dirtyFlags = 0;
        }
    }

    public static FragmentUtilNewBinding inflate(LayoutInflater inflater) {
        // A null parent means the root's layout params come from no container, and the result
        // still passes through the tag check.
        return bind(inflater.inflate(R.layout.fragment_util_new, null, false));
    }

    public static FragmentUtilNewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<FragmentUtilNewBinding>inflate(inflater, R.layout.fragment_util_new, root, attachToRoot);
    }

    public static FragmentUtilNewBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentUtilNewBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged exactly layout/fragment_util_new_0 is accepted; any other tag, null
        // included, throws RuntimeException.
        if (!"layout/fragment_util_new_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentUtilNewBinding(bindingComponent, view);
    }
}
