/*
 * Binds the dialog_check_permission layout without exposing any child view. Only the root is
 * mapped, and no variables or observable fields exist. The constructor clears the root's tag,
 * attaches the binding and requests one rebind, and executeBindings then just resets the dirty
 * flag. Instances come from inflate or bind, and bind rejects a view whose tag names another
 * layout.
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

/** Binding of layout/dialog_check_permission (data binding 1.3.1 form). */
public class DialogCheckPermissionBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Both tables are null because there are no included layouts and no child views to capture
        // by id.
        sIncludes = null;
        sViewsWithIds = null;
    }

    private long dirtyFlags = -1;

    public DialogCheckPermissionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 1 reserves only slot 0, the root, which is the single entry read back below.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        // requestRebind schedules the rebind rather than running executeBindings inline, so
        // hasPendingBindings keeps returning true until that pass clears the flag.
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
        // Returns false for every field, because the super call registered zero observable fields
        // and no change can call for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    public static DialogCheckPermissionBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.dialog_check_permission, null, false));
    }

    /**
     * Passes root and attachToRoot through to DataBindingUtil, which inflates and binds in one
     * call. When attachToRoot is true, the inflated layout is added to root.
     */
    public static DialogCheckPermissionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<DialogCheckPermissionBinding>inflate(inflater, R.layout.dialog_check_permission, root, attachToRoot);
    }

    public static DialogCheckPermissionBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogCheckPermissionBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for this exact layout is accepted, so binding a view inflated from a
        // different layout fails here instead of later.
        if (!"layout/dialog_check_permission_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogCheckPermissionBinding(bindingComponent, view);
    }
}
