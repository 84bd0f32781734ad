/*
 * Binds the fragment_activitys_list layout. It exposes two RecyclerViews and two
 * SmartRefreshLayouts, each under its own id, plus an empty-view text and a no-data layout. One of
 * the static factories or the caller supplies the view. bind checks the root tag, and the
 * constructor maps the tree once through mapBindings to fill the six fields. There are no
 * variables or observed fields, so the dirty flag only tracks whether a rebind is pending, and
 * rebinding just clears it.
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

/** Binding of layout/fragment_activitys_list (data binding 1.3.1 form). */
public class FragmentActivitysListBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id maps to one slot, 1 through 6. recycler_view and rv_list are separate ids, as
        // are refresh_layout and smart_refresh_layout, so each pair gets two distinct fields.
        sViewsWithIds.put(R.id.empty_view, 1);
        sViewsWithIds.put(R.id.recycler_view, 2);
        sViewsWithIds.put(R.id.refresh_layout, 3);
        sViewsWithIds.put(R.id.rlt_no_data, 4);
        sViewsWithIds.put(R.id.rv_list, 5);
        sViewsWithIds.put(R.id.smart_refresh_layout, 6);
    }

    public final TextView emptyView;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayout refreshLayout;
    public final RelativeLayout rltNoData;
    public final RecyclerView rvList;
    public final SmartRefreshLayout smartRefreshLayout;
    /**
     * Starts at -1 so the binding reads as pending until invalidateAll, at the end of the
     * constructor, sets it to 0x1.
     */
    private long dirtyFlags = -1;

    public FragmentActivitysListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 7 slots: the root plus six views. Each cast below depends on the view under that id
        // having the declared type; a mismatch throws ClassCastException while the binding is
        // built.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.emptyView = (TextView) bindings[1];
        this.recyclerView = (RecyclerView) bindings[2];
        this.refreshLayout = (SmartRefreshLayout) bindings[3];
        this.rltNoData = (RelativeLayout) bindings[4];
        this.rvList = (RecyclerView) bindings[5];
        this.smartRefreshLayout = (SmartRefreshLayout) bindings[6];
        ((View) bindings[0]).setTag(null);
        // bind has already checked the layout tag, which was cleared on the line above. The root
        // now carries this binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        // Schedules executeBindings, which sets the flag back to 0.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending whenever the flag is nonzero. No child bindings exist to consult.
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

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Rebinding only resets the flag, since no view property here comes from data.
            dirtyFlags = 0;
        }
    }

    public static FragmentActivitysListBinding inflate(LayoutInflater inflater) {
        // Inflates the layout's root without a parent or attaching, so the caller decides where
        // the view goes. bind then checks and wraps it.
        return bind(inflater.inflate(R.layout.fragment_activitys_list, null, false));
    }

    public static FragmentActivitysListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<FragmentActivitysListBinding>inflate(inflater, R.layout.fragment_activitys_list, root, attachToRoot);
    }

    public static FragmentActivitysListBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentActivitysListBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only "layout/fragment_activitys_list_0" passes. A root from another layout throws here,
        // before any field is mapped.
        if (!"layout/fragment_activitys_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentActivitysListBinding(bindingComponent, view);
    }
}
