/*
 * Gives typed fields for the views of a search screen: a search EditText, the rlDel and tvCancle
 * views, an empty-view text, and a RecyclerView inside a SmartRefreshLayout. mapBindings fills
 * seven slots from the id table, and the constructor casts each slot into its field. Nothing is
 * bound from data, so invalidateAll, hasPendingBindings and executeBindings only set, test and
 * clear one dirty bit.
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

/** Binding of layout/activity_im_group_by_user_search (data binding 1.3.1 form). */
public class ActivityImGroupByUserSearchBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id maps to the bindings slot its field is cast from in the constructor; slot 0 is
        // kept for the root.
        sViewsWithIds.put(R.id.empty_view, 1);
        sViewsWithIds.put(R.id.et_search, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
        sViewsWithIds.put(R.id.refresh_layout, 4);
        sViewsWithIds.put(R.id.rl_del, 5);
        sViewsWithIds.put(R.id.tv_cancle, 6);
    }

    public final TextView emptyView;
    public final EditText etSearch;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayout refreshLayout;
    public final RelativeLayout rlDel;
    public final TextView tvCancle;
    private long dirtyFlags = -1;

    public ActivityImGroupByUserSearchBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // With sIncludes null, only the root and the six ids are collected, giving seven slots.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.emptyView = (TextView) bindings[1];
        this.etSearch = (EditText) bindings[2];
        this.recyclerView = (RecyclerView) bindings[3];
        this.refreshLayout = (SmartRefreshLayout) bindings[4];
        this.rlDel = (RelativeLayout) bindings[5];
        this.tvCancle = (TextView) bindings[6];
        ((View) bindings[0]).setTag(null);
        // Runs after the layout tag on the root is cleared, so the root now carries this binding
        // rather than the tag that bind checks.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the single dirty bit 0x1 and asks the base class for a rebind, which later calls
     * executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * With no included bindings, the answer rests on dirtyFlags alone.
     */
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

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    /**
     * Inflates with no parent and no attach, then goes through bind, so the tag check applies here
     * too.
     */
    public static ActivityImGroupByUserSearchBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_im_group_by_user_search, null, false));
    }

    public static ActivityImGroupByUserSearchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityImGroupByUserSearchBinding>inflate(inflater, R.layout.activity_im_group_by_user_search, root, attachToRoot);
    }

    public static ActivityImGroupByUserSearchBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityImGroupByUserSearchBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_im_group_by_user_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityImGroupByUserSearchBinding(bindingComponent, view);
    }
}
