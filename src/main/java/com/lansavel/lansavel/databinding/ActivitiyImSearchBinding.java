/*
 * Binds the IM search layout, whose only mapped view is the search EditText exposed as etSearch.
 * mapBindings fills a two-slot array from the static id table, with the root at 0 and et_search at
 * 1. The constructor clears the root's layout tag, calls setRootTag and marks itself dirty. With
 * no variables, includes or observed fields, the binding methods only set, test and clear a single
 * dirty bit.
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

/** Binding of layout/activitiy_im_search (data binding 1.3.1 form). */
public class ActivitiyImSearchBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 1 must agree with the cast of bindings[1] in the constructor.
        sViewsWithIds.put(R.id.et_search, 1);
    }

    public final EditText etSearch;
    private long dirtyFlags = -1;

    public ActivitiyImSearchBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.etSearch = (EditText) bindings[1];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 is the only flag, and it means a rebind has been requested.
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
        // Nothing is observed here, so changes never mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    public static ActivitiyImSearchBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activitiy_im_search, null, false));
    }

    public static ActivitiyImSearchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivitiyImSearchBinding>inflate(inflater, R.layout.activitiy_im_search, root, attachToRoot);
    }

    public static ActivitiyImSearchBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivitiyImSearchBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root inflated from another layout lacks this tag and is rejected with the tag it
        // carried.
        if (!"layout/activitiy_im_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitiyImSearchBinding(bindingComponent, view);
    }
}
