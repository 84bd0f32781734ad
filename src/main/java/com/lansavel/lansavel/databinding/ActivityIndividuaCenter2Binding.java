/*
 * Gives typed fields for fourteen views of one screen: a Button, an EditText, three ImageViews,
 * two RecyclerViews, a SmartRefreshLayout and six TextViews. mapBindings fills a fifteen-slot
 * array using the id table, and the constructor casts each slot into its field. No variables,
 * expressions or includes are present, so the binding lifecycle reduces to setting and clearing
 * one dirty bit.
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

/** Binding of layout/activity_individua_center2 (data binding 1.3.1 form). */
public class ActivityIndividuaCenter2Binding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // No includes; only the ids below are looked up.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The value after each id is its slot in the bindings array, read back by the constructor.
        // Adding a view means a new slot, a new field and a larger count passed to mapBindings.
        sViewsWithIds.put(R.id.btn_talk, 1);
        sViewsWithIds.put(R.id.et_remark, 2);
        sViewsWithIds.put(R.id.iv_avatar, 3);
        sViewsWithIds.put(R.id.iv_back, 4);
        sViewsWithIds.put(R.id.iv_share, 5);
        sViewsWithIds.put(R.id.refresh_layout, 6);
        sViewsWithIds.put(R.id.rlv_guide, 7);
        sViewsWithIds.put(R.id.rlv_weight_records, 8);
        sViewsWithIds.put(R.id.tv_age, 9);
        sViewsWithIds.put(R.id.tv_height, 10);
        sViewsWithIds.put(R.id.tv_name, 11);
        sViewsWithIds.put(R.id.tv_no_data, 12);
        sViewsWithIds.put(R.id.tv_reg_time, 13);
        sViewsWithIds.put(R.id.tv_standard_weight, 14);
    }

    public final Button btnTalk;
    public final EditText etRemark;
    public final ImageView ivAvatar;
    public final ImageView ivBack;
    public final ImageView ivShare;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView rlvGuide;
    public final RecyclerView rlvWeightRecords;
    public final TextView tvAge;
    public final TextView tvHeight;
    public final TextView tvName;
    public final TextView tvNoData;
    public final TextView tvRegTime;
    public final TextView tvStandardWeight;
    /**
     * Starts as -1, but the constructor's invalidateAll sets it to 0x1 before any rebind runs.
     */
    private long dirtyFlags = -1;

    public ActivityIndividuaCenter2Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fifteen is the root slot plus the fourteen ids; a smaller count would leave the later
        // casts out of range.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.btnTalk = (Button) bindings[1];
        this.etRemark = (EditText) bindings[2];
        this.ivAvatar = (ImageView) bindings[3];
        this.ivBack = (ImageView) bindings[4];
        this.ivShare = (ImageView) bindings[5];
        this.refreshLayout = (SmartRefreshLayout) bindings[6];
        this.rlvGuide = (RecyclerView) bindings[7];
        this.rlvWeightRecords = (RecyclerView) bindings[8];
        this.tvAge = (TextView) bindings[9];
        this.tvHeight = (TextView) bindings[10];
        this.tvName = (TextView) bindings[11];
        this.tvNoData = (TextView) bindings[12];
        this.tvRegTime = (TextView) bindings[13];
        this.tvStandardWeight = (TextView) bindings[14];
        ((View) bindings[0]).setTag(null);
        // The root's layout tag has just been cleared; from here the root holds this binding, and
        // bind on it would throw.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the pending bit and schedules a rebind through the base class instead of binding now.
     */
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
            if (dirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clearing to 0 makes hasPendingBindings return false until the next invalidateAll.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    /**
     * Inflates with a null parent and no attach, then binds with the default component.
     */
    public static ActivityIndividuaCenter2Binding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_individua_center2, null, false));
    }

    public static ActivityIndividuaCenter2Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityIndividuaCenter2Binding>inflate(inflater, R.layout.activity_individua_center2, root, attachToRoot);
    }

    public static ActivityIndividuaCenter2Binding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Only a root tagged layout/activity_individua_center2_0 is accepted; any other or missing tag
     * throws.
     */
    public static ActivityIndividuaCenter2Binding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_individua_center2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityIndividuaCenter2Binding(bindingComponent, view);
    }
}
