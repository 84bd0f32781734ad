/*
 * Finds four views of the fragment_joined layout by id (two TextViews, a RecyclerView and a
 * SmartRefreshLayout) and keeps them as final fields. inflate and bind both lead to the
 * constructor, which does the lookup once; the fields never change after that. The rest of the
 * class only tracks dirtyFlags, which invalidateAll sets and executeBindings clears, because the
 * layout has no variables or observables.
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

/** Binding of layout/fragment_joined (data binding 1.3.1 form). */
public class FragmentJoinedBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.empty_view, 1);
        sViewsWithIds.put(R.id.join_button, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
        sViewsWithIds.put(R.id.refresh_layout, 4);
    }

    public final TextView emptyView;
    public final TextView joinButton;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayout refreshLayout;
    /**
     * Holds -1 from field initialization until invalidateAll in the constructor replaces it with
     * 1. Either nonzero value means a rebind is pending.
     */
    private long dirtyFlags = -1;

    public FragmentJoinedBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 5 is the root slot plus the four ids. The static map holds the id-to-slot pairs, and
        // this array holds the matching views at those slots.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.emptyView = (TextView) bindings[1];
        this.joinButton = (TextView) bindings[2];
        this.recyclerView = (RecyclerView) bindings[3];
        this.refreshLayout = (SmartRefreshLayout) bindings[4];
        ((View) bindings[0]).setTag(null);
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
            if (dirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is recognized. The value is dropped and true is returned in every case.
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

    public static FragmentJoinedBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and hands the root to bind(View), which supplies the default
        // component.
        return bind(inflater.inflate(R.layout.fragment_joined, null, false));
    }

    public static FragmentJoinedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<FragmentJoinedBinding>inflate(inflater, R.layout.fragment_joined, root, attachToRoot);
    }

    public static FragmentJoinedBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentJoinedBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null tag also fails, because equals is called on the literal. The message then ends in
        // "view:null".
        if (!"layout/fragment_joined_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentJoinedBinding(bindingComponent, view);
    }
}
