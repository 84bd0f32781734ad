/*
 * Binds the include_input_password layout so callers can reach its password EditText and
 * show-password ImageView without lookups by id. A view enters through inflate or bind, and the
 * constructor collects the views from the tree in one pass. invalidateAll then schedules a rebind
 * whose only effect is to reset dirtyFlags, so no value flows from the binding into the views.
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

/** Binding of layout/include_input_password (data binding 1.3.1 form). */
public class IncludeInputPasswordBinding extends ViewDataBinding {
    /**
     * Null because no included layouts are passed for mapBindings to bind as nested bindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.et_password, 1);
        sViewsWithIds.put(R.id.img_show_pass, 2);
    }

    public final EditText etPassword;
    public final ImageView imgShowPass;
    /**
     * Starts at -1 so every bit reads as dirty; the constructor's invalidateAll then narrows it to
     * the single bit 0x1.
     */
    private long dirtyFlags = -1;

    public IncludeInputPasswordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.etPassword = (EditText) bindings[1];
        this.imgShowPass = (ImageView) bindings[2];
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
        // Ignores both arguments and returns true for every id and value.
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

    public static IncludeInputPasswordBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.include_input_password, null, false));
    }

    public static IncludeInputPasswordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated view is added to root; either way DataBindingUtil
        // inflates the layout and resolves the binding object for the new view.
        return DataBindingUtil.<IncludeInputPasswordBinding>inflate(inflater, R.layout.include_input_password, root, attachToRoot);
    }

    public static IncludeInputPasswordBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static IncludeInputPasswordBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/include_input_password_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeInputPasswordBinding(bindingComponent, view);
    }
}
