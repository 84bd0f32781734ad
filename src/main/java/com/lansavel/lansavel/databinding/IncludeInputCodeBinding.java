/*
 * Wraps the include_input_code layout and exposes its code EditText and send-code TextView as
 * final fields filled in the constructor. Construction runs through bind, which rejects a view not
 * tagged as this layout. The constructor then maps the views, records the binding on the root and
 * schedules a rebind. With no variables or observed fields, executeBindings only clears the dirty
 * flag.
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

/** Binding of layout/include_input_code (data binding 1.3.1 form). */
public class IncludeInputCodeBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.et_code, 1);
        sViewsWithIds.put(R.id.tv_send_code, 2);
    }

    public final EditText etCode;
    public final TextView tvSendCode;
    private long dirtyFlags = -1;

    public IncludeInputCodeBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 passed to the base class is the number of observable local fields, which is why
        // onFieldChange has nothing to react to and returns false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.etCode = (EditText) bindings[1];
        this.tvSendCode = (TextView) bindings[2];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting the single flag bit under the lock before requestRebind makes
            // hasPendingBindings report true until the scheduled executeBindings clears it.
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

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    public static IncludeInputCodeBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent, so layout parameters from a container are not applied, then
        // passes the new view through the tag check in bind.
        return bind(inflater.inflate(R.layout.include_input_code, null, false));
    }

    public static IncludeInputCodeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<IncludeInputCodeBinding>inflate(inflater, R.layout.include_input_code, root, attachToRoot);
    }

    public static IncludeInputCodeBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static IncludeInputCodeBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/include_input_code_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeInputCodeBinding(bindingComponent, view);
    }
}
