/*
 * Holds the header title and rank-unit TextViews of include_rank_header, taken from the inflated
 * tree when the binding is built. Callers obtain it through inflate or bind, and either path ends
 * in the constructor. The constructor also clears the root's layout tag and queues a rebind.
 * Rebinds do no view work, so the text for both views comes from the caller.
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

import com.lansavel.lansavel.R;

/** Binding of layout/include_rank_header (data binding 1.3.1 form). */
public class IncludeRankHeaderBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers here must line up with the bindings indexes read in the constructor:
        // tv_header_title at 1, tv_rank_unit at 2.
        sViewsWithIds.put(R.id.tv_header_title, 1);
        sViewsWithIds.put(R.id.tv_rank_unit, 2);
    }

    public final TextView tvHeaderTitle;
    public final TextView tvRankUnit;
    private long dirtyFlags = -1;

    public IncludeRankHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.tvHeaderTitle = (TextView) bindings[1];
        this.tvRankUnit = (TextView) bindings[2];
        ((View) bindings[0]).setTag(null);
        // The plain tag was cleared just before this call, so a second call to bind on this root
        // finds a null tag and throws.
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
            // True from construction until the first executeBindings run, and again after each
            // invalidateAll.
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

    public static IncludeRankHeaderBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.include_rank_header, null, false));
    }

    public static IncludeRankHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Example: inflate(inflater, list, false) returns a binding whose root has not been added
        // to list.
        return DataBindingUtil.<IncludeRankHeaderBinding>inflate(inflater, R.layout.include_rank_header, root, attachToRoot);
    }

    public static IncludeRankHeaderBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static IncludeRankHeaderBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/include_rank_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeRankHeaderBinding(bindingComponent, view);
    }
}
